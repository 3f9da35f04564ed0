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
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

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
            int w = window == null ? 427 : window.m_85445_();
            int h = window == null ? 240 : window.m_85446_();
            next.m_6575_(this, w, h);
        }
    }

    public void setScreen(Screen next) { m_91152_(next); }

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
