// Stand-in for Minecraft 1.20.1's Minecraft (client singleton): only what the mod calls; not the real game.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.network.InProcessNetwork;

public class Minecraft {
    private static Minecraft instance;

    // Both SRG and Mojang names are read by the mod; the host assigns both of each pair.
    public LocalPlayer f_91074_;
    public LocalPlayer player;
    public ClientLevel f_91073_;
    public ClientLevel level;
    public Font f_91062_;
    public Font font;

    public Screen f_91080_;
    public Options f_91066_;
    public Gui f_91065_;
    public MultiPlayerGameMode f_91072_;
    public GameRenderer f_91063_;
    public HitResult f_91077_;
    public MouseHandler f_91067_;

    public Window window;
    public ItemRenderer itemRenderer;
    public EntityRenderDispatcher entityRenderDispatcher;
    public BlockEntityRenderDispatcher blockEntityRenderDispatcher;
    public EntityModelSet entityModels;
    public ModelManager modelManager;
    public TextureManager textureManager;
    public ResourceManager resourceManager;
    public RenderBuffers renderBuffers;
    public ClientPacketListener connection;
    public Entity cameraEntity;
    public float partialTick;
    /** A use the use key started may still be held: letting the key go releases it. */
    private boolean usingItem;

    public Minecraft() {
        instance = this;
        Font newFont = new Font();
        f_91062_ = newFont;
        font = newFont;
        f_91066_ = new Options();
        f_91065_ = new Gui(this);
        f_91067_ = new MouseHandler(this);
    }

    public static Minecraft m_91087_() { return instance; }
    public static Minecraft getInstance() { return instance; }

    /**
     * A null screen just clears the current one here; the real client opens the title screen
     * instead when no level is loaded.
     */
    public void m_91152_(Screen next) {
        Screen old = f_91080_;
        if (next != null) {
            ScreenEvent.Opening event = new ScreenEvent.Opening(old, next);
            if (MinecraftForge.EVENT_BUS.post(event)) return;
            next = event.getNewScreen();
        }
        if (old != null && old != next) old.m_7861_();
        f_91080_ = next;
        if (next != null) {
            // With no window set the screen is sized 427 by 240; the real client always sizes it
            // from its window.
            int w = window == null ? 427 : window.m_85445_();
            int h = window == null ? 240 : window.m_85446_();
            next.m_6575_(this, w, h);
        }
    }

    public void setScreen(Screen next) { m_91152_(next); }

    /**
     * Host side, once a client tick: the sneak key going down or up, the use key let go, each press of the use and attack
     * keys, else the attack key held, as the game's key handling runs them.
     */
    public void handleKeybinds() {
        boolean sneak = f_91066_.f_92090_.m_90857_();
        if (f_91074_ != null && sneak != f_91074_.f_108618_.f_108573_) {
            // The keyboard input follows the key, and the player command packet tells the server.
            f_91074_.f_108618_.f_108573_ = sneak;
            f_91074_.setShiftKeyDown(sneak);
            ServerPlayer server = InProcessNetwork.localServerPlayer.get();
            if (server != null) server.setShiftKeyDown(sneak);
        }
        if (usingItem && !f_91066_.f_92095_.m_90857_()) {
            usingItem = false;
            f_91072_.click(new MultiPlayerGameMode.Click(MultiPlayerGameMode.Click.RELEASE, InteractionHand.MAIN_HAND, null));
            if (f_91074_ != null) f_91074_.releaseUsingItem();
        }
        while (f_91066_.f_92095_.m_90859_()) startUseItem();
        // Holding the use key starts a use only once per press here, while the real game repeats
        // it every few ticks as long as the key is held.
        boolean attacked = false;
        while (f_91066_.f_92096_.m_90859_()) { startAttack(); attacked = true; }
        if (!attacked && f_91066_.f_92096_.m_90857_()) continueAttack();
    }

    private void startUseItem() {
        if (f_91074_ == null || f_91080_ != null) return;
        for (InteractionHand hand : InteractionHand.values()) {
            InputEvent.InteractionKeyMappingTriggered event = new InputEvent.InteractionKeyMappingTriggered(1, f_91066_.f_92095_, hand);
            if (MinecraftForge.EVENT_BUS.post(event)) {
                if (event.shouldSwingHand()) f_91074_.m_6674_(hand);
                return;
            }
            // In the air the held item's use runs in the client level too, before the click reaches the server.
            boolean air = f_91077_ == null || f_91077_.m_6662_() == HitResult.Type.MISS;
            InteractionResult local = air ? f_91072_.useItem(f_91074_, hand) : InteractionResult.PASS;
            InteractionResult result = f_91072_.click(new MultiPlayerGameMode.Click(1, hand, f_91077_));
            if (!result.m_19077_()) result = local;
            if (result.m_19077_()) {
                usingItem = true;
                if (result.shouldSwing()) f_91074_.m_6674_(hand);
                return;
            }
        }
    }

    private void startAttack() {
        if (f_91074_ == null || f_91080_ != null) return;
        InputEvent.InteractionKeyMappingTriggered event = new InputEvent.InteractionKeyMappingTriggered(0, f_91066_.f_92096_, InteractionHand.MAIN_HAND);
        if (!MinecraftForge.EVENT_BUS.post(event)) f_91072_.click(new MultiPlayerGameMode.Click(0, InteractionHand.MAIN_HAND, f_91077_));
        if (event.shouldSwingHand()) f_91074_.m_6674_(InteractionHand.MAIN_HAND);
    }

    /** The attack key held at a block: one more tick of breaking it. */
    private void continueAttack() {
        // Unlike the real game, which stops any breaking in progress when the key is up or the aim
        // leaves a block, nothing is sent here to stop it.
        if (f_91074_ == null || f_91080_ != null || f_91077_ == null || f_91077_.m_6662_() != HitResult.Type.BLOCK) return;
        InputEvent.InteractionKeyMappingTriggered event = new InputEvent.InteractionKeyMappingTriggered(0, f_91066_.f_92096_, InteractionHand.MAIN_HAND);
        if (!MinecraftForge.EVENT_BUS.post(event)) f_91072_.click(new MultiPlayerGameMode.Click(MultiPlayerGameMode.Click.KEEP_ATTACKING, InteractionHand.MAIN_HAND, f_91077_));
        if (event.shouldSwingHand()) f_91074_.m_6674_(InteractionHand.MAIN_HAND);
    }

    /**
     * With no camera entity set this falls back to the player; the real client returns the field
     * as it is.
     */
    public Entity m_91288_() { return cameraEntity != null ? cameraEntity : f_91074_; }
    public void m_91118_(Entity entity) { cameraEntity = entity; }

    public float m_91296_() { return partialTick; }
    public ClientPacketListener m_91403_() { return connection; }
    public Window m_91268_() { return window; }

    public ItemRenderer m_91291_() { return itemRenderer; }
    public ItemRenderer getItemRenderer() { return m_91291_(); }
    public RenderBuffers m_91269_() { return renderBuffers; }
    public RenderBuffers renderBuffers() { return m_91269_(); }

    public EntityRenderDispatcher m_91290_() { return entityRenderDispatcher; }
    public BlockEntityRenderDispatcher m_167982_() { return blockEntityRenderDispatcher; }
    public EntityModelSet m_167973_() { return entityModels; }
    public ModelManager m_91304_() { return modelManager; }
    public TextureManager m_91097_() { return textureManager; }
    public ResourceManager m_91098_() { return resourceManager; }
}
