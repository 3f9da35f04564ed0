/*
 * Sends a radar snapshot to the client: the dimension, whether the radar is jammed, and a list of
 * targets with a name, a position and ally and marked flags. Encode writes the fields in a fixed
 * order that decode reads back in the same order, checking the count and the coordinates as it
 * goes. The handler passes the rebuilt packet to the client radar on the main thread.
 */
package dev.gartenex.network;

import dev.gartenex.client.RadarClient;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record RadarPacket(
        ResourceLocation dimension,
        List<Target> targets,
        boolean jammed) {
    /**
     * Checked only when decoding; encode writes whatever size the list has, and the receiving side
     * throws for any count above this.
     */
    public static final int MAX_TARGETS = 64;

    public RadarPacket {
        // Copies into an unmodifiable list, so later changes to the caller's list do not alter the
        // packet; List.copyOf also throws on a null list or a null element.
        targets = List.copyOf(targets);
    }

    /**
     * Shorthand for a radar that is not jammed.
     */
    public RadarPacket(ResourceLocation dimension, List<Target> targets) {
        this(dimension, targets, false);
    }

    public void encode(FriendlyByteBuf buffer) {
        buffer.m_130085_(dimension);
        buffer.writeBoolean(jammed);
        // The size goes before the entries so that decode knows how many entries to read.
        buffer.m_130130_(targets.size());
        for (Target target : targets) {
            // Uses the same limit of 16 that decode passes when it reads the name back.
            buffer.m_130072_(target.name(), 16);
            buffer.writeDouble(target.x());
            buffer.writeDouble(target.y());
            buffer.writeDouble(target.z());
            buffer.writeBoolean(target.ally());
            buffer.writeBoolean(target.marked());
        }
    }

    public static RadarPacket decode(FriendlyByteBuf buffer) {
        ResourceLocation dimension = buffer.m_130281_();
        boolean jammed = buffer.readBoolean();
        int count = buffer.m_130242_();
        // Rejects the count before the list is allocated, so a bad value never sizes the list.
        if (count < 0 || count > MAX_TARGETS) {
            throw new IllegalArgumentException("Invalid radar target count");
        }
        List<Target> targets = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            String name = buffer.m_130136_(16);
            double x = buffer.readDouble();
            double y = buffer.readDouble();
            double z = buffer.readDouble();
            // A NaN or infinite coordinate aborts the whole packet instead of reaching the client.
            if (!Double.isFinite(x) || !Double.isFinite(y) || !Double.isFinite(z)) {
                throw new IllegalArgumentException("Invalid radar coordinates");
            }
            // Java evaluates arguments left to right, so the two booleans are read as ally and
            // then marked, matching the order encode writes them.
            targets.add(new Target(
                    name,
                    x,
                    y,
                    z,
                    buffer.readBoolean(),
                    buffer.readBoolean()));
        }
        return new RadarPacket(dimension, targets, jammed);
    }

    public static void handle(RadarPacket packet, Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(
                Dist.CLIENT,
                () -> () -> RadarClient.accept(packet)));
        context.get().setPacketHandled(true);
    }

    public record Target(
            String name,
            double x,
            double y,
            double z,
            boolean ally,
            boolean marked) {
        /**
         * Shorthand for a target that is not marked.
         */
        public Target(String name, double x, double y, double z, boolean ally) {
            this(name, x, y, z, ally, false);
        }
    }
}
