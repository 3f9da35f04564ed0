/*
 * Turns team map snapshots from the server into 128 by 128 textures and can open them in the
 * tactical map screen. Textures are cached per team and map id, and the cache is dropped when the
 * player's team changes or they log out. A caught countdown, set from outside and decremented each
 * client tick, freezes movement input and shows a trapped message. Gas fields that reach the
 * camera with a clear line tint and shorten the fog, and the HUD shows fuel and gas-mask status.
 */
package dev.gartenex.client;

import com.mojang.blaze3d.platform.NativeImage;

import dev.gartenex.electronics.FuelCanisterItem;
import dev.gartenex.operations.GasMaskItem;
import dev.gartenex.operations.OperationContent;
import dev.gartenex.operations.OperationNetwork;
import dev.gartenex.operations.SharedMapData;
import dev.gartenex.tactical.GrenadeKind;
import dev.gartenex.tactical.TacticalField;

import java.util.LinkedHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

public final class OperationClient {
	/**
	 * Keeps the snapshot together with the texture it was painted into and that texture's
	 * registered location, so a later snapshot for the same map can repaint it in place.
	 */
	public record Cached(OperationNetwork.Snapshot data, DynamicTexture texture, ResourceLocation location) {}

	/**
	 * Cache keys are "team:id". The previous team is compared with the current team to detect team
	 * changes.
	 */
	private static final LinkedHashMap<String, Cached> maps=new LinkedHashMap<>(); private static String previousTeam=""; private static int caught;
	/**
	 * Counts every hud call, including calls made while there is no player.
	 */
	public static int hudFrames;
	public static void register(IEventBus bus){MinecraftForge.EVENT_BUS.register(OperationClient.class);bus.addListener(OperationClient::setup);bus.addListener(OperationClient::renderers);bus.addListener(OperationClient::overlays);}
	private static void setup(FMLClientSetupEvent e){e.enqueueWork(()->{MenuScreens.m_96206_(OperationContent.CRATE_MENU.get(),(menu,inventory,title)->new SupplyCrateScreen(menu,inventory,title));
	// The model property is 1.0 only while an entity is using an adrenaline item and its counter
	// is 10 or less; otherwise it is 0.
	ItemProperties.register(OperationContent.ADRENALINE.get(),new ResourceLocation("gartenex","injected"),(stack,level,entity,seed)->entity!=null&&entity.m_6117_()&&entity.m_21211_().m_150930_(OperationContent.ADRENALINE.get())&&entity.m_21212_()<=10?1.0f:0f);
	BlockEntityRenderers.m_173590_(OperationContent.BOARD_TILE.get(),MapBoardRenderer::new);});}
	private static void renderers(EntityRenderersEvent.RegisterRenderers e){e.registerBlockEntityRenderer(OperationContent.BOARD_TILE.get(),MapBoardRenderer::new);}
	private static void overlays(RegisterGuiOverlaysEvent e){
		OverlayRegistration.aboveAll(e,"operations",(gui,g,partial,w,h)->hud(g,w,h));
	}
	/**
	 * Returns an empty string when there is no player or the player has no team.
	 */
	public static String team(){LocalPlayer p=Minecraft.m_91087_().f_91074_;return p!=null&&p.m_5647_()!=null?p.m_5647_().m_5758_():"";}
	/**
	 * Returns null when no snapshot for that team and map has been cached.
	 */
	public static Cached map(int id,String team){return maps.get(team+":"+id);}
	/**
	 * Snapshots for another team are dropped. The pixel for (x, y) is read at x+y*128, so pixel
	 * (3, 2) is index 259. Colour 0 becomes a fixed background colour.
	 */
	public static void snapshot(OperationNetwork.Snapshot s){Minecraft mc=Minecraft.m_91087_();if(mc.f_91074_==null||!team().equals(s.team()))return;if(!s.team().equals(previousTeam)){clear();closeMap();previousTeam=s.team();}String key=s.team()+":"+s.map();Cached old=maps.get(key);DynamicTexture tex;ResourceLocation loc;if(old==null){tex=new DynamicTexture(new NativeImage(128,128,true));loc=mc.m_91097_().m_118490_("tactical_team_map",tex);}else{tex=old.texture;loc=old.location;}NativeImage image=tex.m_117991_();for(int y=0;y<128;y++)for(int x=0;x<128;x++){int c=s.colors()[x+y*128]&255;image.m_84988_(x,y,c==0?0xffA9C4D0:MapColor.m_284315_(c));}
	// Strokes are clipped to the 0 to 127 range before upload. The map is insertion-ordered, so
	// putting an existing key keeps its place. At 65 entries, the earliest-inserted entry is
	// removed and its texture location released. Example: a stroke colour of 0xFF112233 is written
	// as 0xFF332211.
	for(SharedMapData.Stroke st:s.strokes()){int ab=abgr(SharedMapData.COLORS[st.color()]);MapDrawing.draw(st.kind(),st.brushSize(),st.points(),(x,y)->{if(x>=0&&x<128&&y>=0&&y<128)image.m_84988_(x,y,ab);});}tex.m_117985_();maps.put(key,new Cached(s,tex,loc));while(maps.size()>64){var first=maps.entrySet().iterator();Cached c=first.next().getValue();mc.m_91097_().m_118513_(c.location);first.remove();}
	// The player call runs before the screen is shown.
	if(s.open()){mc.f_91074_.m_5810_();mc.m_91152_(new TacticalMapScreen(s));}}
	// Swaps the red and blue channels for NativeImage's ABGR layout.
	private static int abgr(int rgb){return rgb&0xff00ff00|(rgb&255)<<16|(rgb>>>16)&255;}
	/**
	 * Other screens are left open.
	 */
	public static void closeMap(){if(Minecraft.m_91087_().f_91080_ instanceof TacticalMapScreen)Minecraft.m_91087_().m_91152_(null);}
	public static void caught(int ticks){caught=ticks;}
	public static int caughtTicks(){return caught;}
	/**
	 * Releases every cached texture location before emptying the map.
	 */
	private static void clear(){Minecraft mc=Minecraft.m_91087_();for(Cached c:maps.values())mc.m_91097_().m_118513_(c.location);maps.clear();}
	/**
	 * The countdown falls by one on each END phase. The team check here catches team changes even
	 * when no snapshot arrives.
	 */
	@SubscribeEvent public static void tick(TickEvent.ClientTickEvent e){if(e.phase!=TickEvent.Phase.END)return;if(caught>0)caught--;String now=team();if(!now.equals(previousTeam)){clear();closeMap();previousTeam=now;}}
	/**
	 * While caught, both movement impulses are zeroed and every key flag is cleared, so the player
	 * cannot move or jump.
	 */
	@SubscribeEvent public static void movement(MovementInputUpdateEvent e){if(caught>0){Input i=e.getInput();i.f_108567_=0;i.f_108566_=0;i.f_108572_=i.f_108568_=i.f_108569_=i.f_108570_=i.f_108571_=false;}}
	@SubscribeEvent public static void syringeHand(net.minecraftforge.client.event.RenderHandEvent e){AdrenalineAnimation.forearm(e);}
	/**
	 * Resets all shared state, so the next session starts with no team.
	 */
	@SubscribeEvent public static void logout(ClientPlayerNetworkEvent.LoggingOut e){clear();previousTeam="";caught=0;}
	/**
	 * Looks for gas fields within 5 blocks of the camera that contain it. A field counts only if a
	 * block ray from 0.3 above the field reaches the camera unobstructed.
	 */
	private static boolean gas(Vec3 camera){Minecraft mc=Minecraft.m_91087_();if(mc.f_91073_==null||mc.f_91074_==null)return false;return !mc.f_91073_.m_6443_(TacticalField.class,new net.minecraft.world.phys.AABB(camera,camera).m_82400_(5),f->f.kind()==GrenadeKind.GAS&&f.contains(camera)&&mc.f_91073_.m_45547_(new net.minecraft.world.level.ClipContext(f.m_20182_().m_82520_(0,.3,0),camera,net.minecraft.world.level.ClipContext.Block.COLLIDER,net.minecraft.world.level.ClipContext.Fluid.NONE,mc.f_91074_)).m_6662_()==net.minecraft.world.phys.HitResult.Type.MISS).isEmpty();}
	/**
	 * Forge applies changed fog distances only when the event is cancelled.
	 */
	@SubscribeEvent public static void fog(ViewportEvent.RenderFog e){if(gas(e.getCamera().m_90583_())){e.setNearPlaneDistance(.2f);e.setFarPlaneDistance(2.7f);e.setFogShape(com.mojang.blaze3d.shaders.FogShape.SPHERE);e.setCanceled(true);}}
	@SubscribeEvent public static void fogColor(ViewportEvent.ComputeFogColor e){if(gas(e.getCamera().m_90583_())){e.setRed(.28f);e.setGreen(.59f);e.setBlue(.18f);}}
	/**
	 * Remaining ticks are rounded up to seconds: 21 gives 2, 20 gives 1.
	 */
	public static void hud(GuiGraphics g,int w,int h){hudFrames++;Minecraft mc=Minecraft.m_91087_();if(mc.f_91074_==null)return;if(caught>0){g.m_280509_(w/2-76,h/2+20,w/2+76,h/2+39,0xCB271D19);g.m_280653_(mc.f_91062_,Component.m_237110_("hud.gartenex.trapped",(caught+19)/20),w/2,h/2+25,0xFFFFB876);}if(mc.f_91074_.m_21205_().m_150930_(OperationContent.FLAMETHROWER.get())){g.m_280430_(mc.f_91062_,Component.m_237110_("hud.gartenex.flame_fuel",FuelCanisterItem.litres(mc.f_91074_.m_21205_()),FuelCanisterItem.capacityLitres(mc.f_91074_.m_21205_())),12,h-64,0xFFE6C185);}if(GasMaskItem.worn(mc.f_91074_)&&gas(mc.f_91063_.m_109153_().m_90583_()))g.m_280653_(mc.f_91062_,Component.m_237115_("hud.gartenex.gas_protected"),w/2,h-64,0xFFBCE995);}
	/**
	 * Only static members are used, so no instances are made.
	 */
	private OperationClient(){}
}
