/*
 * Carries a screen-flash effect from server to client as a duration and an intensity, bounds both
 * when the record is built, and passes the packet to the client on its main thread.
 */
package dev.gartenex.network;

import dev.gartenex.client.TacticalClient;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record FlashPacket(int duration, float intensity) {
    /**
     * Decoded packets also run through this, so a duration outside 0 to 100 or an intensity
     * outside 0 to 1 read from the wire is pulled back into range.
     */
    public FlashPacket {
        duration = Mth.m_14045_(duration, 0, 100);
        intensity = Mth.m_14036_(intensity, 0f, 1f);
    }

    public void encode(FriendlyByteBuf buffer) {
        buffer.m_130130_(duration);
        buffer.writeFloat(intensity);
    }

    public static FlashPacket decode(FriendlyByteBuf buffer) {
        return new FlashPacket(buffer.m_130242_(), buffer.readFloat());
    }

    public static void handle(FlashPacket packet, Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(
                Dist.CLIENT, () -> () -> TacticalClient.flash(packet)));
        context.get().setPacketHandled(true);
    }
}
