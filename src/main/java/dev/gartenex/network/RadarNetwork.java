/*
 * Sets up the single channel that radar and flash packets share, and binds each packet type to its
 * encoder, decoder and handler for server-to-client use only.
 */
package dev.gartenex.network;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class RadarNetwork {
    private static final String VERSION = "3";

    /**
     * Each side reports the same VERSION string and accepts the other only on an exact match, so
     * changing VERSION makes mismatched client and server incompatible.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("gartenex", "radar"),
            () -> VERSION,
            VERSION::equals,
            VERSION::equals);

    private RadarNetwork() {
    }

    /**
     * The indexes 0 and 1 identify the packet types on the wire, so both sides must register the
     * same mapping and renumbering them changes the protocol.
     */
    public static void register() {
        CHANNEL.registerMessage(
                0,
                RadarPacket.class,
                RadarPacket::encode,
                RadarPacket::decode,
                RadarPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(
                1,
                FlashPacket.class,
                FlashPacket::encode,
                FlashPacket::decode,
                FlashPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }
}
