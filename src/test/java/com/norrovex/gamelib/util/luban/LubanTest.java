/*
 * Runs Luban compression the way the avatar picker uses it and checks both paths through it. A
 * 3000x2000 JPEG of random pixels is written to a temporary folder and compressed into an out
 * directory. It must come back smaller, still a JPEG, and at most 1280 pixels on its longer side.
 * A .gif is skipped by the filter and delivered back unchanged.
 */
package com.norrovex.gamelib.util.luban;

import static com.soldalin.game.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class LubanTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** As PersonalIfnoActivity compresses a picked avatar: gifs pass through, others shrink. */
    private List<Object> compress(String path, File targetDir) {
        // Collects listener callbacks in order. The wait ends once two have arrived: start, then
        // either a File or a Throwable, which the caller casts.
        List<Object> events = new ArrayList<>();
        Luban.with(RuntimeEnvironment.getApplication())
                .load(path)
                .setTargetDir(targetDir.getPath() + "/")
                .setFocusAlpha(true)
                .filter(p -> !(TextUtils.isEmpty(p) || p.toLowerCase().endsWith(".gif")))
                .setCompressListener(new OnCompressListener() {
                    public void onStart() { events.add("start"); }
                    public void onSuccess(File file) { events.add(file); }
                    public void onError(Throwable e) { events.add(e); }
                }).launch();
        assertTrue(idleUntil(() -> events.size() == 2));
        assertEquals("start", events.get(0));
        return events;
    }

    @Test
    public void compressesLargeImageAndPassesFilteredFileThrough() throws Exception {
        BufferedImage image = new BufferedImage(3000, 2000, BufferedImage.TYPE_INT_RGB);
        // A fixed seed makes the random pixels, and so the source file, the same on every run, and
        // random pixels keep the JPEG large.
        Random random = new Random(1);
        for (int y = 0; y < 2000; y++) for (int x = 0; x < 3000; x++) image.setRGB(x, y, random.nextInt());
        File big = tmp.newFile("big.jpg");
        ImageIO.write(image, "jpg", big);
        File targetDir = new File(tmp.getRoot(), "out");

        File out = (File) compress(big.getPath(), targetDir).get(1);
        assertEquals(targetDir, out.getParentFile());
        assertTrue(out.length() > 0 && out.length() < big.length());
        try (FileInputStream in = new FileInputStream(out)) {
            // 0xFF followed by 0xD8 is the JPEG start-of-image marker, so the output is a JPEG.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
        BufferedImage small = ImageIO.read(out);
        // With a 3000-pixel long side, a limit of 1280 means the image was scaled down by a factor
        // of at least 3000/1280, about 2.3.
        assertTrue(Math.max(small.getWidth(), small.getHeight()) <= 1280);

        File gif = tmp.newFile("anim.gif");
        // The gif is an empty file created by newFile. Because the filter skips it, onSuccess
        // receives a File equal to the input.
        assertEquals(gif, compress(gif.getPath(), targetDir).get(1));
    }
}
