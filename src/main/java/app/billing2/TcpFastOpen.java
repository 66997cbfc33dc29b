/*
 * Reads the Linux kernel setting at /proc/sys/net/ipv4/tcp_fastopen and reports TCP Fast Open as
 * enabled only if the file is readable and its value has bit 0 set. An unreadable file gives
 * false; an empty file or a non-integer value makes next or toInt throw, and that escapes through
 * rethrow.
 */
package app.billing2;

import java.io.File;
import java.util.Scanner;

import scala.Predef$;
import scala.collection.immutable.StringOps;

public final class TcpFastOpen {
	public static TcpFastOpen instance = null;

	static {
		new TcpFastOpen();
	}

	public volatile boolean cachedFastOpen;
	public boolean supportsFastOpen;

	public static boolean isTcpFastOpenEnabled() {
		try {
			boolean enabled = false;
			File fastOpenFile = new File("/proc/sys/net/ipv4/tcp_fastopen");
			if (fastOpenFile.canRead()) {
				StreamReader.instance.getClass();
				Scanner scanner = new Scanner(fastOpenFile);
				String content;
				try {
					// "\\Z" makes the scanner return the whole file as one token
					scanner.useDelimiter("\\Z");
					// \Z stops before a final line terminator, so file content "3\n" yields the
					// token "3".
					content = scanner.next();
				} finally {
					scanner.close();
				}
				// Bit 0 decides: 3 & 1 = 1 gives true, while 2 & 1 = 0 gives false.
				if ((new StringOps(Predef$.MODULE$.augmentString(content)).toInt() & 1) > 0) {
					enabled = true;
				}
			}
			return enabled;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	public TcpFastOpen() {
		instance = this;
	}

	// Rethrows checked exceptions without declaring them.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
