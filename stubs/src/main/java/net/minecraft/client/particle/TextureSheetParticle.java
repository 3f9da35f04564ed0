// Stand-in for Minecraft 1.20.1's TextureSheetParticle: only what the mod calls; not the real game.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public abstract class TextureSheetParticle extends SingleQuadParticle {
    protected TextureAtlasSprite sprite;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        super(level, x, y, z, xd, yd, zd);
    }

    protected void setSprite(TextureAtlasSprite sprite) {
        this.sprite = sprite;
    }

    public void m_108339_(SpriteSet sprites) {
        if (!removed) {
            setSprite(sprites.get(f_107224_, f_107225_));
        }
    }
}
