/*
 * Stand-in live-room server, one RTMPT session: the plain RTMP handshake, the chunk stream both
 * ways and AMF0 commands (red5-io reads and writes the AMF). The HTTP side is LiveRoomServer.
 */
package stubs.live;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.mina.core.buffer.IoBuffer;
import org.red5.io.amf.Input;
import org.red5.io.amf.Output;
import org.red5.io.object.Deserializer;
import org.red5.io.object.Serializer;

final class RtmptSession {

    /** One command the client sent: its name, transaction id, command object and arguments. */
    static final class Command {
        final String name;
        final Number transactionId;
        final Object commandObject;
        final List<Object> args;

        Command(String name, Number transactionId, Object commandObject, List<Object> args) {
            this.name = name;
            this.transactionId = transactionId;
            this.commandObject = commandObject;
            this.args = args;
        }
    }

    private static final int HANDSHAKE_SIZE = 1536;
    private static final int OUT_CHUNK_SIZE = 128;

    private static final class ChunkStream {
        int length;
        int type;
        boolean extendedTime;
        ByteArrayOutputStream body;
    }

    final String id;
    private final ByteArrayOutputStream outgoing = new ByteArrayOutputStream();
    private final Map<Integer, ChunkStream> streams = new HashMap<>();
    private byte[] in = new byte[0];
    private int stage;
    private int inChunkSize = 128;

    RtmptSession(String id) {
        this.id = id;
    }

    /** Takes bytes the client sent and returns the commands they complete. */
    synchronized List<Command> receive(byte[] data) {
        byte[] joined = new byte[in.length + data.length];
        System.arraycopy(in, 0, joined, 0, in.length);
        System.arraycopy(data, 0, joined, in.length, data.length);
        in = joined;
        List<Command> commands = new ArrayList<>();
        int pos = 0;
        if (stage == 0 && in.length >= 1 + HANDSHAKE_SIZE) {
            byte[] reply = new byte[1 + 2 * HANDSHAKE_SIZE];
            reply[0] = in[0];
            byte[] random = new byte[HANDSHAKE_SIZE - 8];
            new Random().nextBytes(random);
            // time and a zero version: the plain (pre-digest) handshake
            System.arraycopy(random, 0, reply, 9, random.length);
            System.arraycopy(in, 1, reply, 1 + HANDSHAKE_SIZE, HANDSHAKE_SIZE);
            writeRaw(reply);
            pos = 1 + HANDSHAKE_SIZE;
            stage = 1;
        }
        if (stage == 1 && in.length - pos >= HANDSHAKE_SIZE) {
            pos += HANDSHAKE_SIZE;
            stage = 2;
        }
        if (stage == 2) {
            pos = readChunks(pos, commands);
        }
        byte[] rest = new byte[in.length - pos];
        System.arraycopy(in, pos, rest, 0, rest.length);
        in = rest;
        return commands;
    }

    private int readChunks(int pos, List<Command> commands) {
        while (pos < in.length) {
            int p = pos;
            int first = in[p++] & 0xff;
            int fmt = first >> 6;
            int csid = first & 0x3f;
            if (csid == 0) {
                if (p + 1 > in.length) break;
                csid = 64 + (in[p++] & 0xff);
            } else if (csid == 1) {
                if (p + 2 > in.length) break;
                csid = 64 + (in[p] & 0xff) + ((in[p + 1] & 0xff) << 8);
                p += 2;
            }
            int headerSize = fmt == 0 ? 11 : fmt == 1 ? 7 : fmt == 2 ? 3 : 0;
            if (p + headerSize > in.length) break;
            ChunkStream stream = streams.get(csid);
            if (stream == null) {
                stream = new ChunkStream();
                streams.put(csid, stream);
            }
            if (fmt <= 2) {
                stream.extendedTime = u24(p) == 0xffffff;
            }
            if (fmt <= 1) {
                stream.length = u24(p + 3);
                stream.type = in[p + 6] & 0xff;
            }
            p += headerSize;
            if (stream.extendedTime) {
                p += 4;
            }
            int need = stream.body == null ? stream.length : stream.length - stream.body.size();
            int take = Math.min(inChunkSize, need);
            if (p + take > in.length) break;
            if (stream.body == null) {
                stream.body = new ByteArrayOutputStream();
            }
            stream.body.write(in, p, take);
            pos = p + take;
            if (stream.body.size() >= stream.length) {
                byte[] body = stream.body.toByteArray();
                stream.body = null;
                onMessage(stream.type, body, commands);
            }
        }
        return pos;
    }

    private void onMessage(int type, byte[] body, List<Command> commands) {
        // Of the protocol control messages, only Set Chunk Size is acted on in this stub. Abort,
        // Acknowledgement and Window Acknowledgement Size are dropped, and no acknowledgement is
        // ever sent. Under the RTMP specification, an abort discards the half-read message on its
        // chunk stream, and a peer acknowledges once the announced window of bytes has arrived.
        if (type == 1) {
            inChunkSize = IoBuffer.wrap(body).getInt();
        } else if (type == 20 || type == 17) {
            IoBuffer buf = IoBuffer.wrap(body);
            if (type == 17) {
                buf.get();
            }
            Input input = new Input(buf);
            String name = Deserializer.deserialize(input, String.class);
            Number transactionId = Deserializer.deserialize(input, Number.class);
            Object commandObject = buf.hasRemaining() ? Deserializer.deserialize(input, Object.class) : null;
            List<Object> args = new ArrayList<>();
            while (buf.hasRemaining()) {
                args.add(Deserializer.deserialize(input, Object.class));
            }
            commands.add(new Command(name, transactionId, commandObject, args));
        }
    }

    private int u24(int p) {
        return ((in[p] & 0xff) << 16) | ((in[p + 1] & 0xff) << 8) | (in[p + 2] & 0xff);
    }

    /** Queues an AMF0 command for the client: name, transaction id, then each value. */
    void send(String name, Number transactionId, Object... values) {
        IoBuffer buf = IoBuffer.allocate(256);
        buf.setAutoExpand(true);
        Output output = new Output(buf);
        Serializer.serialize(output, name);
        Serializer.serialize(output, transactionId);
        for (Object value : values) {
            Serializer.serialize(output, value);
        }
        buf.flip();
        byte[] body = new byte[buf.remaining()];
        buf.get(body);

        ByteArrayOutputStream chunked = new ByteArrayOutputStream();
        chunked.write(0x03);
        chunked.write(new byte[]{0, 0, 0}, 0, 3);
        chunked.write(body.length >> 16);
        chunked.write(body.length >> 8);
        chunked.write(body.length);
        chunked.write(20);
        chunked.write(new byte[]{0, 0, 0, 0}, 0, 4);
        for (int off = 0; off < body.length; off += OUT_CHUNK_SIZE) {
            if (off > 0) {
                chunked.write(0xC3);
            }
            chunked.write(body, off, Math.min(OUT_CHUNK_SIZE, body.length - off));
        }
        writeRaw(chunked.toByteArray());
    }

    private void writeRaw(byte[] bytes) {
        synchronized (outgoing) {
            outgoing.write(bytes, 0, bytes.length);
        }
    }

    /** What waits for the client, emptied. */
    byte[] drain() {
        synchronized (outgoing) {
            byte[] bytes = outgoing.toByteArray();
            outgoing.reset();
            return bytes;
        }
    }
}
