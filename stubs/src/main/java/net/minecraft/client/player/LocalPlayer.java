// Stand-in for Minecraft 1.20.1's LocalPlayer: only what the mod calls; not the real game.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Pose;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.network.InProcessNetwork;

public class LocalPlayer extends AbstractClientPlayer {
    protected final Minecraft minecraft;
    public Input f_108618_ = new Input();

    public LocalPlayer(Minecraft minecraft, ClientLevel level, GameProfile profile) {
        super(level, profile);
        this.minecraft = minecraft;
    }

    @Override
    public void aiStep() {
        // The slow factor is fixed at 0.3; the game adds the Swift Sneak bonus, capped at 1.
        f_108618_.tick(m_6047_(), 0.3F);
        MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(this, f_108618_));
        xxa = f_108618_.f_108566_;
        zza = f_108618_.f_108567_;
        jumping = f_108618_.f_108572_;
        setShiftKeyDown(f_108618_.f_108573_);
        Pose wanted = f_108618_.f_108573_ ? Pose.CROUCHING : Pose.STANDING;
        if (getPose() != wanted && (getPose() == Pose.STANDING || getPose() == Pose.CROUCHING)) setPose(wanted);
        super.aiStep();
    }

    /** The client closes its menu and tells the server, which closes its player's menu too. */
    @Override
    public void closeContainer() {
        var server = InProcessNetwork.localServerPlayer.get();
        if (server != null) server.closeContainer();
        super.closeContainer();
    }
}
