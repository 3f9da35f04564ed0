// Stand-in for Minecraft 1.20.1's GameEvent: only what the mod calls; not the real game.
package net.minecraft.world.level.gameevent;

public class GameEvent {
    public static final GameEvent ITEM_INTERACT_FINISH = new GameEvent("item_interact_finish", 16);
    public static final GameEvent f_223697_ = ITEM_INTERACT_FINISH;
    public static final GameEvent BLOCK_OPEN = new GameEvent("block_open", 16);
    public static final GameEvent BLOCK_CLOSE = new GameEvent("block_close", 16);
    public static final GameEvent BLOCK_DESTROY = new GameEvent("block_destroy", 16);
    public static final GameEvent EXPLODE = new GameEvent("explode", 16);

    private final String name;
    /**
     * This stub stores the radius but has no getter, unlike Minecraft's getNotificationRadius().
     */
    private final int notificationRadius;

    public GameEvent(String name, int notificationRadius) { this.name = name; this.notificationRadius = notificationRadius; }

    public String getName() { return name; }
    @Override public String toString() { return "GameEvent{" + name + "}"; }
}
