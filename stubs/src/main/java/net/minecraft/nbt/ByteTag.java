// Stand-in for Minecraft 1.20.1's ByteTag: only what the mod calls; not the real game.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ByteTag extends NumericTag {
    private final byte value;

    private ByteTag(byte value) { this.value = value; }

    public static ByteTag valueOf(byte value) { return new ByteTag(value); }

    @Override public byte m_7060_() { return TAG_BYTE; }
    @Override public ByteTag m_6426_() { return this; }
    @Override public Number m_8103_() { return value; }
    @Override public void write(DataOutput out) throws IOException { out.writeByte(value); }
    @Override public String toString() { return value + "b"; }
}
