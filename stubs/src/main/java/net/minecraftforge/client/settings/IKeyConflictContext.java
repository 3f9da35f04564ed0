// Stand-in for Forge's IKeyConflictContext; not the real Forge.
package net.minecraftforge.client.settings;

public interface IKeyConflictContext {
    boolean isActive();
}
