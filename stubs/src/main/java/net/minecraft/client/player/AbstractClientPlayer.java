// Stand-in for Minecraft 1.20.1's AbstractClientPlayer: only what the mod calls; not the real game.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    private String modelName = "default";

    public AbstractClientPlayer(ClientLevel level, GameProfile profile) { super(level, BlockPos.f_121853_, 0.0F, profile); }

    /**
     * The model name stays default, so this always gives steve; the game uses the player's own
     * skin.
     */
    public ResourceLocation m_108560_() {
        return new ResourceLocation("minecraft", "slim".equals(modelName) ? "textures/entity/player/slim/alex.png" : "textures/entity/player/wide/steve.png");
    }
    public String m_108564_() { return modelName; }
}
