/*
 * Placing the item on a block spawns a drone 0.2 blocks out from the clicked face, facing the
 * player's yaw. The drone carries the battery, C4 state and health saved in the item. Placement
 * fails if the drone's box is obstructed or, on the server, the ledger does not allow drones.
 * Creative players keep the item.
 */
package dev.gartenex.recon;

import dev.gartenex.settings.DeviceLedger;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.Vec3;

public final class DroneItem extends Item {
  public DroneItem(){super(new Item.Properties().m_41487_(1));}
  @Override public InteractionResult m_6225_(UseOnContext context){Player player=context.m_43723_();if(player==null)return InteractionResult.PASS;Vec3 position=context.m_43720_().m_82549_(Vec3.m_82528_(context.m_43719_().m_122436_()).m_82490_(0.2));
    DroneEntity drone=new DroneEntity(ReconContent.DRONE_ENTITY.get(),context.m_43725_());drone.m_146884_(position);drone.m_146922_(player.m_146908_());drone.initialize(player,context.m_43722_());
    if(!context.m_43725_().m_45756_(drone,drone.m_20191_()))return InteractionResult.FAIL;if(!context.m_43725_().f_46443_){if(!DeviceLedger.allowed(player,"drones"))return InteractionResult.FAIL;context.m_43725_().m_7967_(drone);if(!player.m_150110_().f_35937_)context.m_43722_().m_41774_(1);}return InteractionResult.m_19078_(context.m_43725_().f_46443_);}
}
