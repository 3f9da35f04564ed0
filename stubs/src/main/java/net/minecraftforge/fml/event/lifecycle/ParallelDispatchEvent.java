// Stand-in for Forge's ParallelDispatchEvent: keeps enqueued work for the launcher to run.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import net.minecraftforge.eventbus.api.Event;

public class ParallelDispatchEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    /**
     * Work waits for runEnqueuedWork; Forge's loader runs it itself after dispatch.
     */
    public CompletableFuture<Void> enqueueWork(Runnable runnable) {
        CompletableFuture<Void> future = new CompletableFuture<>();
        work.add(() -> {
            try {
                runnable.run();
                future.complete(null);
            } catch (RuntimeException e) {
                future.completeExceptionally(e);
                throw e;
            }
        });
        return future;
    }

    public void runEnqueuedWork() {
        List<Runnable> pending = new ArrayList<>(work);
        work.clear();
        for (Runnable r : pending) r.run();
    }
}
