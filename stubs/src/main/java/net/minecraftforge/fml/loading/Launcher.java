// Stand-in for the host's start (Forge's mod loader and a server console): loads a mod as the host would.
package net.minecraftforge.fml.loading;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.Window;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Camera;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import com.mojang.blaze3d.shaders.FogShape;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.packs.resources.ReloadableResourceManager;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.network.FriendlyByteBuf;
import io.netty.buffer.Unpooled;
import mezz.jei.library.JeiRuntime;
import net.minecraft.tags.TagKey;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.InProcessNetwork;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegistryManager;
import net.minecraftforge.server.ServerLifecycleHooks;
import org.joml.Matrix4f;

/**
 * Reads META-INF/mods.toml, constructs the @Mod class, registers the @Mod.EventBusSubscriber classes,
 * posts the registry, setup and (as client) client registration events, starts a server with an
 * overworld and posts command registration. main then runs console lines as the server console.
 */
public final class Launcher {
    public final Dist dist;
    public final IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
    public final Map<String, Object> mods = new LinkedHashMap<>();
    public final List<Class<?>> subscribers = new ArrayList<>();
    /** Every class of the loaded mods, as the host's scan data. */
    public final List<Class<?>> classes = new ArrayList<>();
    /** JEI as the client starts it on joining a world, with the mods' @JeiPlugin classes. */
    public JeiRuntime jei;
    public final Map<ResourceLocation, IGuiOverlay> overlays = new LinkedHashMap<>();
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    public Minecraft client;
    public ParticleEngine particles;
    public MinecraftServer server;
    public final Commands commands = new Commands();
    /** Players who are server operators (permission level 4); others type commands at level 0. */
    public final java.util.Set<UUID> operators = new java.util.HashSet<>();
    private final Map<String, List<String>> entries = new LinkedHashMap<>();
    /** What the client was last sent of its player's inventory (as the container sync keeps it), and its carried slot. */
    private final List<ItemStack> sentItems = new ArrayList<>();
    private int carried;
    private java.util.Set<Integer> tracked = java.util.Set.of();

    private Launcher(Dist dist) { this.dist = dist; }

    @SuppressWarnings("unchecked")
    public static Launcher start(Dist dist) throws Exception {
        Launcher host = new Launcher(dist);
        FMLEnvironment.dist = dist;
        ClassLoader loader = Launcher.class.getClassLoader();
        // Only double-quoted modId values on their own lines are found; TOML, which Forge parses
        // in full, also allows single-quoted strings.
        Pattern modId = Pattern.compile("^\\s*modId\\s*=\\s*\"([^\"]+)\"", Pattern.MULTILINE);
        for (URL toml : java.util.Collections.list(loader.getResources("META-INF/mods.toml"))) {
            Matcher m = modId.matcher(new String(toml.openStream().readAllBytes(), StandardCharsets.UTF_8));
            List<String> ids = new ArrayList<>();
            while (m.find()) ids.add(m.group(1));
            ids.forEach(ModList.get()::addLoaded);
            String url = toml.toString();
            String root = url.substring(0, url.length() - "META-INF/mods.toml".length());
            host.entries.put(root, entries(root));
            for (String file : host.entries.get(root)) {
                if (!file.endsWith(".class") || file.endsWith("module-info.class")) continue;
                String name = file.substring(0, file.length() - 6).replace('/', '.');
                // Each class file is loaded, without initialization, to read its annotations;
                // Forge instead scans annotations from the class bytes without loading the
                // classes.
                Class<?> type = Class.forName(name, false, loader);
                host.classes.add(type);
                Mod mod = type.getAnnotation(Mod.class);
                Mod.EventBusSubscriber sub = type.getAnnotation(Mod.EventBusSubscriber.class);
                if (mod != null && ids.contains(mod.value())) {
                    ModLoadingContext.get().setActiveNamespace(mod.value());
                    host.mods.put(mod.value(), type.getDeclaredConstructor().newInstance());
                }
                // A subscriber that leaves modid at its empty default is never registered here;
                // Forge's scan falls back to the id of the mod whose file holds the class.
                if (sub != null && ids.contains(sub.modid()) && Arrays.asList(sub.value()).contains(dist)) {
                    (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? host.modBus : MinecraftForge.EVENT_BUS).register(type);
                    host.subscribers.add(type);
                }
            }
        }
        // The game's own entity types and items are in its registries.
        for (EntityType<?> type : List.of(EntityType.PLAYER, EntityType.ITEM, EntityType.ARROW))
            ((ForgeRegistry<EntityType<?>>) ForgeRegistries.ENTITY_TYPES).register(new ResourceLocation(type.getId()), type);
        ((ForgeRegistry<Item>) ForgeRegistries.ITEMS).register(new ResourceLocation("air"), Items.f_41852_);
        ((ForgeRegistry<Item>) ForgeRegistries.ITEMS).register(new ResourceLocation("filled_map"), Items.f_42573_);
        // Of the game's own entries only the three entity types and two items above are
        // registered, far short of the vanilla registries.
        RegistryManager.postRegisterEvents(host.modBus);
        EntityAttributeCreationEvent attributes = new EntityAttributeCreationEvent(new LinkedHashMap<>());
        host.modBus.post(attributes);
        attributes.getAttributes().forEach(DefaultAttributes::put);
        FMLCommonSetupEvent common = new FMLCommonSetupEvent();
        host.modBus.post(common);
        common.runEnqueuedWork();
        if (dist.isClient()) host.startClient();
        host.startServer();
        return host;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void startClient() {
        client = new Minecraft();
        client.window = new Window(854, 480);
        client.resourceManager = new ReloadableResourceManager("assets");
        client.modelManager = new ModelManager();
        client.textureManager = new TextureManager();
        client.itemRenderer = new ItemRenderer(client.modelManager);
        ItemInHandRenderer inHand = new ItemInHandRenderer(client.itemRenderer);
        client.f_91063_ = new GameRenderer(new Camera(), inHand);
        client.renderBuffers = new RenderBuffers();
        client.entityModels = new EntityModelSet();
        client.f_91072_ = new MultiPlayerGameMode();
        client.connection = new ClientPacketListener();
        client.f_91072_.clickSink = click -> {
            ServerPlayer player = InProcessNetwork.localServerPlayer.get();
            return player == null ? net.minecraft.world.InteractionResult.PASS
                    : ServerPlayerGameMode.click(player, click.button(), click.hand(), click.hit());
        };
        // The button packet: its id goes as a byte to the player's open menu, if it is of that container id.
        client.f_91072_.buttonSink = (container, button) -> {
            ServerPlayer player = InProcessNetwork.localServerPlayer.get();
            // Unlike the game's packet handler, this does not refuse a spectator's click or a menu
            // that is no longer valid for the player.
            if (player != null && player.f_36096_.f_38840_ == container && player.f_36096_.m_6366_(player, button.byteValue())) player.f_36096_.m_38946_();
        };
        FMLClientSetupEvent setup = new FMLClientSetupEvent();
        modBus.post(setup);
        setup.runEnqueuedWork();
        RegisterKeyMappingsEvent keys = new RegisterKeyMappingsEvent();
        modBus.post(keys);
        keyMappings.addAll(keys.getMappings());
        EntityRenderersEvent.RegisterLayerDefinitions layers = new EntityRenderersEvent.RegisterLayerDefinitions();
        modBus.post(layers);
        layers.getLayerDefinitions().forEach((location, definition) -> client.entityModels.register(location, definition.get()));
        EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();
        modBus.post(renderers);
        renderers.getEntityRenderers().forEach((type, provider) -> EntityRenderers.register((net.minecraft.world.entity.EntityType) type, provider));
        renderers.getBlockEntityRenderers().forEach((type, provider) -> BlockEntityRenderers.register((net.minecraft.world.level.block.entity.BlockEntityType) type, provider));
        client.entityRenderDispatcher = new EntityRenderDispatcher(client.itemRenderer, inHand, client.entityModels, client.font);
        client.blockEntityRenderDispatcher = new BlockEntityRenderDispatcher(client.font, client.entityModels, client.itemRenderer, client.entityRenderDispatcher);
        client.entityRenderDispatcher.bakeRenderers();
        client.blockEntityRenderDispatcher.bakeRenderers();
        modBus.post(new RegisterGuiOverlaysEvent(overlays));
        RegisterParticleProvidersEvent particles = new RegisterParticleProvidersEvent();
        modBus.post(particles);
        ParticleEngine engine = new ParticleEngine(null);
        particles.getSpriteSets().forEach((type, registration) -> engine.register((net.minecraft.core.particles.ParticleType) type, (ParticleEngine.SpriteParticleRegistration) registration));
        this.particles = engine;
        ModelEvent.RegisterAdditional additional = new ModelEvent.RegisterAdditional();
        modBus.post(additional);
        // The host bakes a model for every block and item; the stand-in's are all the plain one.
        RegistryManager.get(new ResourceLocation("block")).getKeys().forEach(id -> client.modelManager.register(new ModelResourceLocation(id, ""), client.modelManager.getMissingModel()));
        RegistryManager.get(new ResourceLocation("item")).getKeys().forEach(id -> client.modelManager.register(new ModelResourceLocation(id, "inventory"), client.modelManager.getMissingModel()));
        modBus.post(new ModelEvent.ModifyBakingResult(client.modelManager.getModels()));
        InProcessNetwork.screenOpener = this::openClientScreen;
    }

    /** The client side of an opened menu: the menu type builds the client menu, MenuScreens its screen. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void openClientScreen(ServerPlayer player, AbstractContainerMenu menu, Component title, FriendlyByteBuf extraData) {
        if (client.player == null || !InProcessNetwork.isLocalClient.test(player)) return;
        MenuType type = menu.m_6772_();
        AbstractContainerMenu local = type instanceof IForgeMenuType forge
                ? (AbstractContainerMenu) forge.create(menu.f_38840_, client.player.m_150109_(), extraData)
                : type.m_39985_(menu.f_38840_, client.player.m_150109_());
        MenuScreens.ScreenConstructor constructor = MenuScreens.getConstructor(type);
        if (constructor == null) return;
        client.player.f_36096_ = local;
        client.m_91152_((Screen) constructor.m_96214_(local, client.player.m_150109_(), title));
    }

    private void startServer() throws Exception {
        server = new MinecraftServer();
        // Server configs are only marked loaded, with no file read; Forge loads each from the
        // world's serverconfig folder when the server starts.
        for (ModConfig config : ModLoadingContext.get().getConfigs())
            if (config.getType() == ModConfig.Type.SERVER) config.getSpec().setLoaded(true);
        Level.detonateListener = (level, explosion) -> MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(level, explosion, explosion.getAffectedEntities()));
        loadData();
        ResourceKey<Level> overworld = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));
        server.addLevel(new ServerLevel(server, overworld, new DimensionType(true, false, -64, 384), 0L));
        ServerLifecycleHooks.setCurrentServer(server);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
    }

    /** A player logs in to the overworld; as client, the client plays as the last player joined. */
    public ServerPlayer join(String name) {
        ServerLevel level = server.m_129783_();
        // The id hashes the bare name, while an offline-mode vanilla server hashes
        // "OfflinePlayer:" followed by the name, so the same name gets a different id there.
        ServerPlayer player = new ServerPlayer(server, level, new GameProfile(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name));
        player.f_8906_ = new ServerGamePacketListenerImpl(player);
        server.m_6846_().placeNewPlayer(player);
        if (client != null) {
            ClientLevel clientLevel = new ClientLevel(level.m_46472_(), level.dimensionType(), level.registryAccess(), 0L);
            clientLevel.teams = server.getScoreboard();
            clientLevel.chunks = level;
            // The recipe sync on login: the client level knows the server's recipes, sent through their serializers.
            clientLevel.m_7465_().replaceRecipes(server.getRecipeManager().m_44051_().stream().map(Launcher::sync).toList());
            LocalPlayer local = new LocalPlayer(client, clientLevel, new GameProfile(player.m_20148_(), name));
            clientLevel.setGameTime(level.getGameTime());
            local.setId(player.m_19879_());
            client.level = client.f_91073_ = clientLevel;
            sentItems.clear();
            for (int i = 0; i < player.m_150109_().m_6643_(); i++) sentItems.add(ItemStack.f_41583_);
            carried = player.m_150109_().f_35977_;
            client.player = client.f_91074_ = local;
            client.m_91118_(local);
            clientLevel.addFreshEntity(local);
            try {
                jei = JeiRuntime.load(classes);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            InProcessNetwork.isLocalClient = p -> p == player;
            InProcessNetwork.localServerPlayer = () -> player;
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** A recipe as the client gets it on joining: written and read back through its serializer. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Recipe<?> sync(Recipe<?> recipe) {
        RecipeSerializer serializer = recipe.m_7707_();
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        serializer.m_6178_(buf, recipe);
        return (Recipe<?>) serializer.m_8005_(recipe.m_6423_(), buf);
    }

    /** A player logs out: the logout event, then it leaves the player list and its level. */
    public void leave(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        server.m_6846_().remove(player);
        player.disconnect();
    }

    /** One game tick: the server ticks its levels, the client's level gets the entities it tracks, then the client ticks. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        server.tickServer(() -> true);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        if (client == null) return;
        syncClientPlayer();
        ServerPlayer self = InProcessNetwork.localServerPlayer.get();
        if (client.level != null && self != null) track(self, client.level);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        client.handleKeybinds();
        if (client.level != null) client.level.tick();
        client.f_91065_.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** That many game ticks, one after another. */
    public void tick(int times) {
        for (int i = 0; i < times; i++) tick();
    }

    /** One frame's fog, seen from the camera entity's eyes: the fog and its colour as the handlers left them. */
    public List<ViewportEvent> renderFog() {
        Camera camera = client.f_91063_.m_109153_();
        camera.setPosition(client.m_91288_().m_146892_());
        // The fog and its colour start from fixed values, where the game works them out each frame
        // from the render distance, biome, weather and sky.
        List<ViewportEvent> events = List.of(new ViewportEvent.RenderFog(camera, 0.0F, 0.0F, 192.0F, FogShape.CYLINDER),
                new ViewportEvent.ComputeFogColor(camera, 0.0F, 0.5F, 0.7F, 1.0F));
        events.forEach(MinecraftForge.EVENT_BUS::post);
        return events;
    }

    /** One frame of the open screen, the mouse at the window's centre; returns the text drawn. */
    public List<String> renderScreen() {
        GuiGraphics graphics = new GuiGraphics();
        client.f_91080_.m_88315_(graphics, client.window.m_85445_() / 2, client.window.m_85446_() / 2, 0.0F);
        return graphics.drawnText;
    }

    /**
     * The client's player and its server player in step: a slot the client picks goes to the server, and server-side
     * changes to the inventory (and its selected slot) since the player joined come to the client as copies; so do the
     * player's position, rotation, motion and health, and its open menu's slots and carried stack to the client's open
     * menu of the same container id.
     */
    private void syncClientPlayer() {
        ServerPlayer player = InProcessNetwork.localServerPlayer.get();
        if (player == null || client.player == null) return;
        Inventory mine = client.player.m_150109_(), theirs = player.m_150109_();
        if (mine.f_35977_ != carried) theirs.f_35977_ = carried = mine.f_35977_;
        else if (theirs.f_35977_ != carried) mine.f_35977_ = carried = theirs.f_35977_;
        for (int i = 0; i < theirs.m_6643_(); i++) {
            ItemStack stack = theirs.m_8020_(i);
            if (ItemStack.m_41728_(sentItems.get(i), stack)) continue;
            sentItems.set(i, stack.m_41777_());
            mine.m_6836_(i, stack.m_41777_());
        }
        // Each tick the client's player is put where the server player is; in the game the client
        // moves its own player and reports its position to the server.
        client.player.moveTo(player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), player.m_146909_());
        client.player.m_20256_(player.m_20184_());
        client.player.m_21153_(player.m_21223_());
        AbstractContainerMenu open = player.f_36096_, local = client.player.f_36096_;
        if (local.f_38840_ != open.f_38840_) return;
        for (int i = 0; i < open.f_38839_.size(); i++) {
            ItemStack stack = open.m_38853_(i).m_7993_();
            if (!ItemStack.m_41728_(local.m_38853_(i).m_7993_(), stack)) local.m_38853_(i).m_5852_(stack.m_41777_());
        }
        local.m_142503_(open.m_142621_().m_41777_());
    }

    /**
     * One frame as the client draws it: level rendering (posting the stage after entities, with a plain projection
     * and the camera at the camera entity's eyes), the first-person hands, then the HUD overlays in order. Returns the text drawn.
     */
    public List<String> frame() {
        Camera camera = client.f_91063_.m_109153_();
        camera.setPosition(client.m_91288_().m_146892_());
        // Only this one stage is posted, with an identity projection matrix; Forge's level
        // renderer posts each stage of the frame in turn with the real matrices.
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_ENTITIES, new PoseStack(),
                new Matrix4f(), 0, client.partialTick, camera));
        if (client.player != null)
            client.f_91063_.itemInHandRenderer.renderHandsWithItems(client.partialTick, new PoseStack(), client.renderBuffers.m_110104_(), client.player, 0xF000F0);
        return renderOverlays();
    }

    /**
     * The entity tracker's part for the one client: server entities (not players) within their type's tracking range of
     * the client's server player appear in the client level under the same id, with position, rotation, synced data and
     * riders; the others leave it.
     */
    private void track(ServerPlayer viewer, ClientLevel to) {
        java.util.Set<Integer> seen = new java.util.HashSet<>();
        for (net.minecraft.world.entity.Entity e : viewer.m_9236_().getAllEntities()) {
            // Players are left out, while the game's tracker also shows other players to the
            // client.
            if (e instanceof net.minecraft.world.entity.player.Player || e.m_6095_() == null) continue;
            double range = e.m_6095_().clientTrackingRange() * 16.0;
            // Range here is the full 3D distance with no view-distance cap; the game's tracker
            // compares horizontal distance only, capped by the server's view distance.
            if (e.m_20280_(viewer) > range * range) continue;
            net.minecraft.world.entity.Entity copy = to.getEntity(e.m_19879_());
            if (copy == null) {
                copy = e.m_6095_().create(to);
                if (copy == null) continue;
                copy.setId(e.m_19879_());
                copy.setUUID(e.m_20148_());
                to.addFreshEntity(copy);
            }
            copy.moveTo(e.m_20185_(), e.m_20186_(), e.m_20189_(), e.m_146908_(), e.m_146909_());
            copy.getEntityData().assignValues(e.getEntityData().getAll());
            // Its passengers as the client level has them (the client's own player among them).
            for (net.minecraft.world.entity.Entity rider : copy.m_20197_())
                if (e.m_20197_().stream().noneMatch(p -> p.m_19879_() == rider.m_19879_())) rider.m_8127_();
            for (net.minecraft.world.entity.Entity p : e.m_20197_()) {
                net.minecraft.world.entity.Entity rider = to.getEntity(p.m_19879_());
                if (rider != null && rider.m_20202_() != copy) rider.m_20329_(copy);
            }
            seen.add(e.m_19879_());
        }
        for (net.minecraft.world.entity.Entity copy : to.getAllEntities())
            if (tracked.contains(copy.m_19879_()) && !seen.contains(copy.m_19879_())) copy.m_146870_();
        tracked = seen;
    }

    /** One frame of the HUD: every overlay draws in order; returns the text drawn. */
    public List<String> renderOverlays() {
        GuiGraphics graphics = new GuiGraphics();
        ForgeGui gui = new ForgeGui(client);
        overlays.values().forEach(overlay -> overlay.render(gui, graphics, 0.0F, client.window.m_85445_(), client.window.m_85446_()));
        return graphics.drawnText;
    }

    /** Runs one command line as the server console (permission level 4); returns the replies. */
    public List<String> console(String line) {
        // The console stands at the origin, where the game's server console stands at the
        // overworld's spawn point.
        return run(line, "Server", server.m_129783_(), Vec3.f_82478_, 4, null);
    }

    /** A player types a command line (as an operator at level 4, else 0); returns the replies sent to the player. */
    public List<String> command(ServerPlayer player, String line) {
        return run(line, player.m_6302_(), player.m_284548_(), player.m_20182_(), operators.contains(player.m_20148_()) ? 4 : 0, player);
    }

    private List<String> run(String line, String name, ServerLevel level, Vec3 position, int permission, ServerPlayer player) {
        List<String> replies = new ArrayList<>();
        commands.performPrefixedCommand(new CommandSourceStack(name, level, position, permission, player, server,
                message -> replies.add(message.getString())), line);
        return replies;
    }

    private static List<String> entries(String root) throws Exception {
        List<String> names = new ArrayList<>();
        if (root.startsWith("jar:")) {
            try (JarFile jar = new JarFile(Paths.get(new URL(root.substring(4, root.indexOf("!/"))).toURI()).toFile())) {
                jar.stream().filter(e -> !e.isDirectory()).forEach(e -> names.add(e.getName()));
            }
        } else {
            Path dir = Paths.get(new URL(root).toURI());
            try (Stream<Path> files = Files.walk(dir)) {
                files.filter(Files::isRegularFile).forEach(p -> names.add(dir.relativize(p).toString().replace('\\', '/')));
            }
        }
        return names;
    }

    /** Reads the mods' data as a datapack: damage types, item tags and recipes (through their serializers). */
    private void loadData() throws Exception {
        // Only these three kinds are read and only from the mods' roots; the game's datapack
        // loading also reads loot tables, advancements, other tag types and its own built-in data.
        Pattern path = Pattern.compile("data/([^/]+)/(damage_type|tags/items|recipes)/(.+)\\.json");
        List<Recipe<?>> recipes = new ArrayList<>();
        for (Map.Entry<String, List<String>> root : entries.entrySet()) {
            for (String file : root.getValue()) {
                Matcher m = path.matcher(file);
                if (!m.matches()) continue;
                ResourceLocation id = new ResourceLocation(m.group(1), m.group(3));
                JsonObject json;
                try (InputStreamReader reader = new InputStreamReader(new URL(root.getKey() + file).openStream(), StandardCharsets.UTF_8)) {
                    json = JsonParser.parseReader(reader).getAsJsonObject();
                }
                switch (m.group(2)) {
                    // Only message_id and exhaustion are read; the game's damage type codec also
                    // needs scaling and accepts effects and a death message type.
                    case "damage_type" -> server.registryAccess().<DamageType>m_175515_(Registries.f_268580_).register(
                            ResourceKey.m_135785_(Registries.f_268580_, id),
                            new DamageType(json.get("message_id").getAsString(), json.get("exhaustion").getAsFloat()));
                    case "recipes" -> recipes.add(RecipeManager.m_44045_(id, json));
                    default -> {
                        List<Item> items = new ArrayList<>();
                        // Each value is read as a plain item id; the game's tag loader also
                        // accepts #tag references, objects with a required flag, and a replace
                        // field on the file.
                        json.getAsJsonArray("values").forEach(v -> items.add(ForgeRegistries.ITEMS.getValue(new ResourceLocation(v.getAsString()))));
                        Item.bindTag(TagKey.m_203882_(Registries.f_256913_, id), items);
                    }
                }
            }
        }
        server.getRecipeManager().replaceRecipes(recipes);
    }

    public static void main(String[] args) throws Exception {
        Launcher host = start(Dist.CLIENT);
        host.mods.forEach((id, mod) -> System.out.println("Loaded mod " + id + " (" + mod.getClass().getName() + ")"));
        for (ResourceLocation name : RegistryManager.names()) {
            ForgeRegistry<?> registry = RegistryManager.get(name);
            System.out.println("Registry " + name + ": " + registry.getValues().size() + " entries");
        }
        NetworkRegistry.channels().forEach((name, channel) -> System.out.println("Channel " + name + ": " + channel.messageCount() + " packets"));
        System.out.println("Overlays: " + host.overlays.size() + " " + host.overlays.keySet());
        System.out.println("Key mappings: " + host.keyMappings.size());
        System.out.println("Commands: " + host.commands.getDispatcher().getRoot().getChildren().stream().map(c -> c.getName()).toList());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            System.out.println("> " + line);
            host.console(line).forEach(System.out::println);
        }
    }
}
