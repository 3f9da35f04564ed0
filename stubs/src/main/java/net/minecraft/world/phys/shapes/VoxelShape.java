// Stand-in for Minecraft 1.20.1's VoxelShape: only what the mod calls; not the real game.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** A shape kept as a plain union of boxes in block-local coordinates. */
public class VoxelShape {
    private final List<AABB> boxes;

    public VoxelShape(List<AABB> boxes) { this.boxes = Collections.unmodifiableList(new ArrayList<>(boxes)); }

    public boolean isEmpty() { return boxes.isEmpty(); }
    public boolean m_83281_() { return isEmpty(); }
    public List<AABB> toAabbs() { return boxes; }

    public VoxelShape move(double x, double y, double z) {
        List<AABB> out = new ArrayList<>();
        for (AABB b : boxes) out.add(b.move(x, y, z));
        return new VoxelShape(out);
    }

    /** Ray test against this shape placed at pos; null when missed. */
    public BlockHitResult clip(Vec3 from, Vec3 to, BlockPos pos) {
        double best = Double.MAX_VALUE; AABB hitBox = null;
        for (AABB b : boxes) {
            AABB w = b.move(pos);
            double t = w.hitFraction(from, to);
            if (t >= 0 && t < best) { best = t; hitBox = w; }
        }
        if (hitBox == null) return null;
        Vec3 at = from.lerp(to, best);
        return new BlockHitResult(at, hitBox.faceAt(at), pos, best == 0 && hitBox.contains(from));
    }
}
