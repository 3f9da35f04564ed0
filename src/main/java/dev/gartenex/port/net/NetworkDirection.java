/*
 * Receiving side of a packet, which picks its payload registrar method.
 */
package dev.gartenex.port.net;

public enum NetworkDirection {
    PLAY_TO_SERVER,
    PLAY_TO_CLIENT
}
