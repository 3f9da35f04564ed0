/*
 * Defines the packet channel for map planning and trap effects and registers its five message
 * records. Clients send Draw and Close, whose handlers pass them to MapServer on the server
 * thread. The server pushes Snapshot, Caught and CloseView to one player through send, and their
 * handlers forward them to OperationClient only on the physical client. Each record writes its
 * fields in the same order its decode reads them.
 */
package dev.gartenex.operations;

import dev.gartenex.client.OperationClient;

import java.util.Optional;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class OperationNetwork {
    public static final UUID NO_SESSION = new UUID(0, 0);
    /**
     * Both sides report version "2" and accept only an exact "2" from the peer, so a peer with any
     * other version string is refused.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(new ResourceLocation("gartenex","operations"),()->"2",v->"2".equals(v),v->"2".equals(v));
    /**
     * Ids follow call order: Draw 0, Close 1, Snapshot 2, Caught 3, CloseView 4. Inserting or
     * reordering a call shifts later ids and breaks exchange with peers that still use the old
     * order under the same version.
     */
    public static void register(){int id=0;CHANNEL.registerMessage(id++,Draw.class,Draw::encode,Draw::decode,Draw::handle,Optional.of(NetworkDirection.PLAY_TO_SERVER));CHANNEL.registerMessage(id++,Close.class,Close::encode,Close::decode,Close::handle,Optional.of(NetworkDirection.PLAY_TO_SERVER));CHANNEL.registerMessage(id++,Snapshot.class,Snapshot::encode,Snapshot::decode,Snapshot::handle,Optional.of(NetworkDirection.PLAY_TO_CLIENT));CHANNEL.registerMessage(id++,Caught.class,Caught::encode,Caught::decode,Caught::handle,Optional.of(NetworkDirection.PLAY_TO_CLIENT));CHANNEL.registerMessage(id++,CloseView.class,CloseView::encode,CloseView::decode,CloseView::handle,Optional.of(NetworkDirection.PLAY_TO_CLIENT));}
    public static void send(ServerPlayer p,Object packet){CHANNEL.send(PacketDistributor.PLAYER.with(()->p),packet);}
    public record Snapshot(String team,int map,UUID session,boolean open,int centerX,int centerZ,int scale,byte[] colors,java.util.List<SharedMapData.Stroke> strokes){
    /**
     * Each stroke travels as the same tag that writeStroke produces for saving, so the wire and
     * disk formats match.
     */
    public void encode(FriendlyByteBuf b){b.m_130072_(team,64);b.m_130130_(map);b.m_130077_(session);b.writeBoolean(open);b.writeInt(centerX);b.writeInt(centerZ);b.writeByte(scale);b.m_130087_(colors);b.m_130130_(strokes.size());for(SharedMapData.Stroke s:strokes)b.m_130079_(SharedMapData.writeStroke(s));}
    /**
     * colors is read with a 16384-byte cap and must then be exactly 128*128 long. A stroke count
     * outside 0..MAX_STROKES throws, while null tags and strokes rejected by readStroke are
     * skipped, so the client can receive fewer strokes than were sent.
     */
    public static Snapshot decode(FriendlyByteBuf b){String team=b.m_130136_(64);int map=b.m_130242_();UUID session=b.m_130259_();boolean open=b.readBoolean();int x=b.readInt(),z=b.readInt();int scale=b.readUnsignedByte();byte[] colors=b.m_130101_(128*128);if(colors.length!=128*128)throw new IllegalArgumentException("Invalid map size");int c=b.m_130242_();if(c<0||c>SharedMapData.MAX_STROKES)throw new IllegalArgumentException("Too many map strokes");java.util.ArrayList<SharedMapData.Stroke> s=new java.util.ArrayList<>();for(int i=0;i<c;i++){var tag=b.m_130260_();if(tag!=null){var st=SharedMapData.readStroke(tag);if(st!=null)s.add(st);}}
    // Scale arrives as an unsigned byte and is clamped, so 7 becomes 4.
    return new Snapshot(team,map,session,open,x,z,Math.min(4,scale),colors,java.util.List.copyOf(s));}
    public void handle(Supplier<NetworkEvent.Context> c){NetworkEvent.Context ctx=c.get();ctx.enqueueWork(()->DistExecutor.unsafeRunWhenOn(Dist.CLIENT,()->()->OperationClient.snapshot(this)));ctx.setPacketHandled(true);}}
    public record Caught(int ticks){
    public void encode(FriendlyByteBuf b){b.m_130130_(ticks);}
    /**
     * The tick count is clamped into 0..12000, so -5 becomes 0 and 20000 becomes 12000.
     */
    public static Caught decode(FriendlyByteBuf b){return new Caught(Math.max(0,Math.min(12000,b.m_130242_())));}
    public void handle(Supplier<NetworkEvent.Context> c){NetworkEvent.Context ctx=c.get();ctx.enqueueWork(()->DistExecutor.unsafeRunWhenOn(Dist.CLIENT,()->()->OperationClient.caught(ticks)));ctx.setPacketHandled(true);}}
    public record Draw(UUID session,int kind,int color,int brushSize,java.util.List<SharedMapData.Point> points){
    /**
     * The four-argument form takes the brush from legacyBrush. kind, color, brushSize and each
     * coordinate go out as one byte and are read back unsigned, so values above 255 wrap, while
     * the 0..127 grid fits.
     */
    public Draw(UUID session,int kind,int color,java.util.List<SharedMapData.Point> points){this(session,kind,color,SharedMapData.legacyBrush(kind),points);}    public void encode(FriendlyByteBuf b){b.m_130077_(session);b.writeByte(kind);b.writeByte(color);b.writeByte(brushSize);b.m_130130_(points.size());for(SharedMapData.Point p:points){b.writeByte(p.x());b.writeByte(p.y());}}
    /**
     * More than 256 points throws before any list is built. Coordinates are not range-checked
     * here.
     */
    public static Draw decode(FriendlyByteBuf b){UUID session=b.m_130259_();int kind=b.readUnsignedByte();int color=b.readUnsignedByte();int brush=b.readUnsignedByte();int c=b.m_130242_();if(c<0||c>256)throw new IllegalArgumentException("Too many map points");java.util.ArrayList<SharedMapData.Point> p=new java.util.ArrayList<>();for(int i=0;i<c;i++)p.add(new SharedMapData.Point(b.readUnsignedByte(),b.readUnsignedByte()));return new Draw(session,kind,color,brush,java.util.List.copyOf(p));}
    /**
     * Runs on the server thread and drops the packet when there is no sending player.
     */
    public void handle(Supplier<NetworkEvent.Context> c){NetworkEvent.Context ctx=c.get();ctx.enqueueWork(()->{if(ctx.getSender()!=null)MapServer.draw(ctx.getSender(),this);});ctx.setPacketHandled(true);}}
    public record Close(UUID session){
    public void encode(FriendlyByteBuf b){b.m_130077_(session);}
        public static Close decode(FriendlyByteBuf b){return new Close(b.m_130259_());}
        /**
         * The closing player is identified by the sender's m_20148_ value; the packet itself
         * carries only the session.
         */
        public void handle(Supplier<NetworkEvent.Context> c){NetworkEvent.Context ctx=c.get();ctx.enqueueWork(()->{if(ctx.getSender()!=null)MapServer.close(ctx.getSender().m_20148_(),session);});ctx.setPacketHandled(true);}}
    public record CloseView(){
        public void encode(FriendlyByteBuf b){}public static CloseView decode(FriendlyByteBuf b){return new CloseView();}
        public void handle(Supplier<NetworkEvent.Context> c){NetworkEvent.Context ctx=c.get();ctx.enqueueWork(()->DistExecutor.unsafeRunWhenOn(Dist.CLIENT,()->()->OperationClient.closeMap()));ctx.setPacketHandled(true);}}
    private OperationNetwork(){}
}
