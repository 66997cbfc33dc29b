/*
 * Background thread that copies an input stream into the log under a tag, reading the stream as
 * text in the platform default charset.
 */
package app.core;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import scala.util.control.Exception$;

public final class ProcessLogThread extends Thread {
    public final InputStream stream;
    public final String tag;

    public ProcessLogThread(InputStream stream, String tag) {
        this.stream = stream;
        this.tag = tag;
    }

    @Override
    public final void run() {
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        // allCatch swallows any failure of the read loop, and andFinally closes the reader even
        // then.
        Exception$.MODULE$.allCatch().andFinally(new ReaderCloser(reader)).apply(new ReaderTask(reader, new LogLoop(this)));
    }
}
