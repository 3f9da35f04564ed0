// Stand-in for Minecraft 1.20.1's LootParams: only what the mod calls; not the real game.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

public class LootParams {
    private final ServerLevel level;
    private final Map<LootContextParam<?>, Object> params;

    public LootParams(ServerLevel level, Map<LootContextParam<?>, Object> params) { this.level = level; this.params = new HashMap<>(params); }

    public ServerLevel getLevel() { return level; }

    public static class Builder {
        private final ServerLevel level;
        private final Map<LootContextParam<?>, Object> params = new HashMap<>();

        public Builder(ServerLevel level) { this.level = level; }

        public ServerLevel getLevel() { return level; }
        public <T> Builder withParameter(LootContextParam<T> p, T value) { params.put(p, value); return this; }
        public <T> Builder withOptionalParameter(LootContextParam<T> p, T value) {
            if (value == null) params.remove(p); else params.put(p, value);
            return this;
        }
        @SuppressWarnings("unchecked")
        public <T> T getOptionalParameter(LootContextParam<T> p) { return (T) params.get(p); }
        public <T> T m_287159_(LootContextParam<T> p) { return getOptionalParameter(p); }
    }
}
