// Stand-in for Minecraft 1.20.1's MinecraftServer: only what the mod calls; not the real game.
package net.minecraft.server;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.Scoreboard;

/**
 * Ticks only the queued tasks and the levels with their start and end events, while the game's
 * tick also posts server tick events and ticks connections, players and more.
 */
public class MinecraftServer implements Executor {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final RegistryAccess registryAccess;
    private final PlayerList playerList;
    private final Scoreboard scoreboard = new Scoreboard();
    private final RecipeManager recipeManager = new RecipeManager();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private int tickCount;

    public MinecraftServer() { this(new RegistryAccess()); }
    public MinecraftServer(RegistryAccess registryAccess) {
        this.registryAccess = registryAccess;
        this.playerList = new PlayerList(this);
    }

    /** Adds a level; the first one added is the overworld. */
    public void addLevel(ServerLevel level) { levels.put(level.dimension(), level); }
    /**
     * The game looks the overworld up by its dimension key rather than taking the first level.
     */
    public ServerLevel overworld() { return levels.isEmpty() ? null : levels.values().iterator().next(); }
    public ServerLevel m_129783_() { return overworld(); }
    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public ServerLevel m_129880_(ResourceKey<Level> key) { return getLevel(key); }
    public Iterable<ServerLevel> getAllLevels() { return new ArrayList<>(levels.values()); }

    public PlayerList getPlayerList() { return playerList; }
    public PlayerList m_6846_() { return getPlayerList(); }
    public RegistryAccess registryAccess() { return registryAccess; }
    public Scoreboard getScoreboard() { return scoreboard; }
    public RecipeManager getRecipeManager() { return recipeManager; }

    /** Queued tasks run at the start of the next tick. */
    @Override public void execute(Runnable task) { tasks.add(task); }

    /**
     * Queued tasks all wait for this call, even when execute is called on the ticking thread,
     * while the game runs such a call at once and drains its queue between ticks.
     */
    public void tickServer(BooleanSupplier haveTime) {
        tickCount++;
        List<Runnable> now = new ArrayList<>(tasks);
        tasks.clear();
        for (Runnable r : now) r.run();
        for (ServerLevel level : getAllLevels()) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, level));
            level.tick(haveTime);
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, level));
        }
    }
}
