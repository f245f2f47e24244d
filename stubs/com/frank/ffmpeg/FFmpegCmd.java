// Stand-in for the native FFmpeg library the app runs on a phone: runs the same argument array
// (argv[0] is "ffmpeg") with the machine's ffmpeg and returns its exit code.
package com.frank.ffmpeg;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

public class FFmpegCmd {

    public static int execute(String[] commands) {
        try {
            Process process = new ProcessBuilder(Arrays.asList(commands))
                    .redirectErrorStream(true)
                    .redirectInput(new File("/dev/null"))
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                    .start();
            return process.waitFor();
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return -1;
        }
    }
}
