/*
 * Holds jammer positions per level and answers whether a position lies within an active jammer's
 * square range.
 */
package dev.gartenex.tactical;

import dev.gartenex.settings.Settings;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class JammerNetwork {
    /**
     * Weak keys let a level nothing else references be dropped along with its set.
     */
    private static final Map<Level,Set<BlockPos>> POSITIONS=new WeakHashMap<>();
    private JammerNetwork(){}
    /**
     * Only the side with f_46443_ false records positions, so on the other side isJammed finds no
     * set and returns false.
     */
    public static void add(Level level, BlockPos pos){ if(!level.f_46443_) POSITIONS.computeIfAbsent(level,x->new HashSet<>()).add(pos.m_7949_()); }
    public static void remove(Level level, BlockPos pos){ Set<BlockPos> s=POSITIONS.get(level); if(s!=null) s.remove(pos); }
    // A target is jammed when it lies in the square X/Z area around a loaded, active jammer.
    public static boolean isJammed(Level level, BlockPos target){
        Set<BlockPos> set=POSITIONS.get(level); if(set==null) return false;
        // With "radius jammer" at 8 and a jammer at x 100, x values 92 through 107 pass (16
        // columns), and likewise for z; y is ignored, and an unloaded or inactive jammer is
        // skipped, not removed.
        for(BlockPos p:set) if(!(target.m_123341_()<p.m_123341_()-Settings.number(level,"radius jammer"))&&!(target.m_123341_()>p.m_123341_()+Settings.number(level,"radius jammer")-1.0)&&!(target.m_123343_()<p.m_123343_()-Settings.number(level,"radius jammer"))&&!(target.m_123343_()>p.m_123343_()+Settings.number(level,"radius jammer")-1.0)&&level.m_46805_(p)){ BlockState st=level.m_8055_(p); if(st.m_60713_(TacticalContent.JAMMER.get()) && st.m_61143_(JammerBlock.ACTIVE)) return true; }
        return false;
    }
}
