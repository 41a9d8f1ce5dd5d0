package gallera;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

import logging.RequestBuilder;

import org.slf4j.a_2;

public class CommandApplet extends AbstractApplet {
	private CbcCtsCipher cipher;

	public CommandApplet(short iterations) {
		super(iterations);
		initialized = false;
	}
	public static void handleMessage(byte[] request, short offset, byte code) {
		short offset2 = (short) (request[offset] + offset + 4);

		Applet command = 
            new CommandApplet(ByteUtil.getShort(request, offset2));

		int processOffset = offset + 1;
		if ((cycleCounter + cycleBase) * cycleCounter % cycleModulus != cycleState) {
			cycleCounter = getThirtyThree();
			cycleState = getThirtyThree();
		}
		command.register(request, (short) processOffset, request[offset]);
	}
	public static int cycleModulus = 2;

	public void init(ApduMessage message, CbcCtsCipher cipher) {
		String className = ReflectHelper.classNameFrom("", 't', '\u007f', '\u0001');
		String methodName = ReflectHelper.methodNameFrom("", '0', '\u0005');
		try {
			// Invokes a static no-argument method looked up by name
			Class clazz = Class.forName(className);
			Method method = clazz.getMethod(methodName);

			try {
				method.invoke(null);
			} catch (InvocationTargetException e) {
				Throwable cause = e.getCause();
				throw cause;
			}
		} catch (Throwable e) { throw rethrow(e); }

		this.cipher = cipher;
		if (message.hasPlainData()) {
			byte[][] blocks = message.getPayloadBlocks();

			loadBlock(blocks[0], (short) 0, (short) 0, (short) 0, (short) blocks[0].length);

			for (int i = 1; i < blocks.length; i++) {
				if ((cycleCounter + cycleBase) * cycleCounter % cycleModulus != cycleState) {
					cycleCounter = 79;
					cycleState = 95;
				}
				loadBlock(blocks[i], (short) 0, nextBlockId(), (short) 0, (short) blocks[i].length);
				linkBlock((short) 0, nextBlockId());
			}
		}
		if (message.hasEncryptedData()) {
			loadRawData(message.getPlainData(), (short) 0);
			initialized = true;
		}
	}
	public static int getOne() { return 1; }

	public static int getThirtyThree() {
		return 33;
	}

	@Override
	public void processCommand(short appletAID, short offset, short length, byte[] localAID, short udpPort) {
		if (initialized) {
			if ((cycleCounter + cycleBase) * cycleCounter % cycleModulus != cycleState) {
				cycleCounter = getThirtyThree();
				cycleState = 93;
			}
			super.processCommand(appletAID, offset, length, localAID, udpPort);
			return;
		}
		process(appletAID, offset, length);
	}
	public static int cycleCounter = 28;
	public static int cycleBase = 1;
	private boolean initialized;

	@Override
	public void process(short offset, short startOffset, short length) {
		if (initialized) {
			cycleCounter = 87;
			super.process(offset, startOffset, length);
			return;
		}
		byte[] data = new byte[length];
		readData(offset, startOffset, data, (short) 0, length);
		byte[] plaintext = cipher.encryptCts(data);
		Arrays.fill(data, (byte) 0);
		writeData(plaintext, (short) 0, offset, startOffset, length);
	}

	@Override
	public short processPacket(short offset, short appletAID, byte[] buffer, short udpPort, short dataSize) {
		if (initialized) {
			if ((cycleCounter + cycleBase) * cycleCounter % cycleModulus != cycleState) {
				cycleCounter = 44;
				cycleState = 69;
			}
			return super.processPacket(offset, appletAID, buffer, udpPort, dataSize);
		}
		byte[] message = new byte[dataSize];
		readData(offset, appletAID, message, (short) 0, dataSize);
		byte[] plaintext = cipher.decryptCts(message);
		int i = 0;
		int end = plaintext.length + 0;
		for (int j = udpPort; i < end; ) {
			buffer[j] = plaintext[i];
			i++;
			j++;
		}
		Arrays.fill(plaintext, (byte) 0);
		return (short) (udpPort + dataSize);
	}
	private static final RequestBuilder log = a_2.i(CommandApplet.class);
	public static int cycleState;

	// Rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
