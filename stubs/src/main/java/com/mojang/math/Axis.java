// Stand-in for Minecraft 1.20.1's Axis: only what the mod calls; not the real game.
package com.mojang.math;

import org.joml.Quaternionf;

@FunctionalInterface
public interface Axis {
    Axis XP = radians -> new Quaternionf().rotationAxis(radians, 1.0F, 0.0F, 0.0F);
    Axis YP = radians -> new Quaternionf().rotationAxis(radians, 0.0F, 1.0F, 0.0F);
    Axis ZP = radians -> new Quaternionf().rotationAxis(radians, 0.0F, 0.0F, 1.0F);
    Axis f_252529_ = XP;
    Axis f_252436_ = YP;
    Axis f_252403_ = ZP;

    Quaternionf rotation(float radians);

    default Quaternionf m_252977_(float degrees) {
        return rotation((float) Math.toRadians(degrees));
    }

    default Quaternionf rotationDegrees(float degrees) {
        return m_252977_(degrees);
    }
}
