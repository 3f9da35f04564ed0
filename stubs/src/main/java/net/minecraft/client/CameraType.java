// Stand-in for Minecraft 1.20.1's CameraType: only what the mod calls; not the real game.
package net.minecraft.client;

public enum CameraType {
    FIRST_PERSON(true);

    private final boolean firstPerson;

    CameraType(boolean firstPerson) { this.firstPerson = firstPerson; }

    public boolean m_90612_() { return firstPerson; }
}
