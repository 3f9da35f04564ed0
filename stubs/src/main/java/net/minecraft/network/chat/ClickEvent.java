// Stand-in for Minecraft 1.20.1's ClickEvent: only what the mod calls; not the real game.
package net.minecraft.network.chat;

import java.util.Objects;

/**
 * The action list lacks the game's open_file and change_page, so byName gives null for those
 * names.
 */
public class ClickEvent {
    private final Action action;
    private final String value;

    public ClickEvent(Action action, String value) { this.action = action; this.value = value; }

    public Action m_130622_() { return action; }
    public String m_130623_() { return value; }

    @Override public boolean equals(Object o) { return o instanceof ClickEvent c && c.action == action && Objects.equals(c.value, value); }
    @Override public int hashCode() { return Objects.hash(action, value); }
    @Override public String toString() { return "ClickEvent{action=" + action + ", value='" + value + "'}"; }

    public enum Action {
        OPEN_URL("open_url"), RUN_COMMAND("run_command"), SUGGEST_COMMAND("suggest_command"), COPY_TO_CLIPBOARD("copy_to_clipboard");

        private final String name;
        Action(String name) { this.name = name; }

        public String m_130645_() { return name; }

        public static Action byName(String name) {
            for (Action a : values()) if (a.name.equals(name)) return a;
            return null;
        }
    }
}
