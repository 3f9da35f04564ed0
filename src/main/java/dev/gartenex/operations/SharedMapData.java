/*
 * Keeps team drawing plans as world saved data, holding an ordered list of strokes for each
 * map-and-team key. Outside load, apply is the only code that changes the plans: it handles
 * drawing, erasing, undo and clear, enforces per-plan caps and calls m_77762_ after each change.
 * writeStroke and readStroke convert one stroke to and from a compound tag, both for disk through
 * m_7176_ and load and for the wire in OperationNetwork.Snapshot. readStroke and load drop
 * out-of-range data instead of failing.
 */
package dev.gartenex.operations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

public final class SharedMapData extends SavedData {
    public static final int[] COLORS=new int[]{-724513,-1550515,-1070515,-1385389,-9320327,-10300975,-10252581,-4489510,-14078671};
    /**
     * MAX_STROKES caps strokes per plan, and MAX_POINTS caps the summed points of one plan.
     */
    public static final int MAX_STROKES=256,MAX_POINTS=8192;
    public static final int MIN_BRUSH=1,MAX_BRUSH=25;
    public record Point(int x,int y){public boolean valid(){return x>=0&&x<128&&y>=0&&y<128;}}
    public static int legacyBrush(int kind){return kind==2?5:1;}
    /**
     * The compact constructor stores an unmodifiable copy of points, so later edits to the
     * caller's list never reach a stored stroke.
     */
    public record Stroke(UUID id,UUID author,int color,int kind,int brushSize,java.util.List<Point> points){public Stroke{points=java.util.List.copyOf(points);}public Stroke(UUID id,UUID author,int color,int kind,java.util.List<Point> points){this(id,author,color,kind,legacyBrush(kind),points);}}
    private final Map<String,ArrayList<Stroke>> plans=new HashMap<>();
    /**
     * Map 7 and team "red" give "7:red".
     */
    private static String key(int map,String team){return map+":"+team;}
    public static SharedMapData get(MinecraftServer server){return server.m_129783_().m_8895_().m_164861_(SharedMapData::load,SharedMapData::new,"gartenex_team_plans");}
    /**
     * Returns an unmodifiable copy, which is empty when no plan exists.
     */
    public List<Stroke> strokes(int map,String team){return List.copyOf(plans.getOrDefault(key(map,team),new ArrayList<>()));}
    public boolean apply(int map,String team,UUID author,int kind,int color,List<Point> points){return apply(map,team,author,kind,color,legacyBrush(kind),points);}
    public boolean apply(int map,String team,UUID author,int kind,int color,int brushSize,List<Point> points){
        // Once these checks pass, an empty plan entry is created even if the request later fails;
        // m_7176_ skips such entries.
        if(map<0||team==null||team.isEmpty()||team.length()>64||kind<0||kind>5||brushSize<MIN_BRUSH||brushSize>MAX_BRUSH)return false;
        ArrayList<Stroke> plan=plans.computeIfAbsent(key(map,team),k->new ArrayList<>());
        // kind 4: undo the author's latest stroke
        if(kind==4){for(int i=plan.size()-1;i>=0;i--)if(plan.get(i).author.equals(author)){plan.remove(i);m_77762_();return true;}return false;}
        // kind 5: clear the whole plan
        if(kind==5){if(plan.isEmpty())return false;plan.clear();m_77762_();return true;}
        // Undo and clear ignore points. From here on, points must be non-empty, at most
        // MAX_STROKES long and on the grid.
        if(points.isEmpty()||points.size()>MAX_STROKES||points.stream().anyMatch(p->!p.valid()))return false;
        // kind 3: erase the newest stroke under the first point
        if(kind==3){Point at=points.get(0);for(int i=plan.size()-1;i>=0;i--)if(near(plan.get(i),at,brushSize)){plan.remove(i);m_77762_();return true;}return false;}
        // Only kinds 0 to 2 reach this point. Kind 1 needs exactly two points, kind 2 exactly one,
        // and kind 0 any count.
        if(color<0||color>=COLORS.length||(kind==1&&points.size()!=2)||(kind==2&&points.size()!=1)||plan.size()>=MAX_STROKES)return false;
        // With 8000 points stored, a 200-point stroke is refused, since 8200 exceeds MAX_POINTS.
        if(plan.stream().mapToInt(s->s.points.size()).sum()+points.size()>MAX_POINTS)return false;
        plan.add(new Stroke(UUID.randomUUID(),author,color,kind,brushSize,points));m_77762_();return true;
    }
    // true if p lies within the combined brush radius of any point or segment of the stroke
    private static boolean near(Stroke s,Point p,int brushSize){
        // A stroke brush of 5 and an eraser brush of 1 give a radius of 3.0.
        double radius=(s.brushSize+brushSize)/2.0;
        for(Point q:s.points)if(Math.hypot(q.x-p.x,q.y-p.y)<=radius)return true;
        // t is p's projection clamped to 0..1, and zero-length segments use 0. For segment
        // (0,0)-(20,0) and p (10,2), t is 0.5, the closest point is (10,0) and the distance is 2,
        // which is within radius 3.
        for(int i=1;i<s.points.size();i++){Point a=s.points.get(i-1),b=s.points.get(i);double dx=b.x-a.x,dy=b.y-a.y,den=dx*dx+dy*dy;double t=den==0?0:Math.max(0,Math.min(1,((p.x-a.x)*dx+(p.y-a.y)*dy)/den));if(Math.hypot(a.x+t*dx-p.x,a.y+t*dy-p.y)<=radius)return true;}return false;
    }
    /**
     * Points are flattened to x0,y0,x1,y1, so n points become 2n ints.
     */
    public static CompoundTag writeStroke(Stroke s){CompoundTag t=new CompoundTag();t.m_128362_("Id",s.id);t.m_128362_("Author",s.author);t.m_128405_("Color",s.color);t.m_128405_("Kind",s.kind);t.m_128405_("BrushSize",s.brushSize);int[] xy=new int[s.points.size()*2];for(int i=0;i<s.points.size();i++){xy[i*2]=s.points.get(i).x;xy[i*2+1]=s.points.get(i).y;}t.m_128385_("Points",xy);return t;}
    /**
     * Returns null rather than throwing. A failed Id or Author check, an odd or empty array, more
     * than 256 points, a kind outside 0..2, a bad color, a bad brush or any off-grid point rejects
     * the stroke. Without BrushSize, the brush comes from legacyBrush(kind).
     */
    public static Stroke readStroke(CompoundTag t){if(!t.m_128403_("Id")||!t.m_128403_("Author"))return null;int[] xy=t.m_128465_("Points");int kind=t.m_128451_("Kind"),color=t.m_128451_("Color"),b=t.m_128441_("BrushSize")?t.m_128451_("BrushSize"):legacyBrush(kind);if(xy.length<2||xy.length>512||xy.length%2!=0||kind<0||kind>2||color<0||color>=COLORS.length||b<MIN_BRUSH||b>MAX_BRUSH)return null;java.util.ArrayList<Point> p=new java.util.ArrayList<>();for(int i=0;i<xy.length;i+=2){Point q=new Point(xy[i],xy[i+1]);if(!q.valid())return null;p.add(q);}return new Stroke(t.m_128342_("Id"),t.m_128342_("Author"),color,kind,b,p);}
    @Override public CompoundTag m_7176_(CompoundTag tag){ListTag entries=new ListTag();plans.forEach((key,strokes)->{if(strokes.isEmpty())return;CompoundTag p=new CompoundTag();p.m_128359_("Key",key);ListTag drawing=new ListTag();strokes.forEach(s->drawing.add(writeStroke(s)));p.m_128365_("Drawing",drawing);entries.add(p);});tag.m_128365_("Plans",entries);return tag;}
    /**
     * Keys over 80 characters or without ':' are skipped. At most MAX_STROKES entries are read per
     * plan, and a stroke that would push the total past MAX_POINTS is dropped, though a later,
     * smaller one can still fit.
     */
    public static SharedMapData load(CompoundTag tag){SharedMapData data=new SharedMapData();ListTag plans=tag.m_128437_("Plans",10);for(int i=0;i<plans.size();i++){CompoundTag p=plans.m_128728_(i);String key=p.m_128461_("Key");if(key.length()>80||!key.contains(":"))continue;ArrayList<Stroke> strokes=new ArrayList<>();int points=0;ListTag list=p.m_128437_("Drawing",10);for(int j=0;j<Math.min(MAX_STROKES,list.size());j++){Stroke s=readStroke(list.m_128728_(j));if(s!=null&&points+s.points.size()<=MAX_POINTS){strokes.add(s);points+=s.points.size();}}data.plans.put(key,strokes);}return data;}
}
