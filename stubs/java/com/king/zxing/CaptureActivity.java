// Stand-in for the QR scanner com.king.zxing.CaptureActivity (zxing-lite; its camera libraries are
// not served here, and a camera is a device). The camera frame is an image file: the path in the
// intent extra EXTRA_FRAME_PATH ("com.king.zxing.FRAME_PATH"), else in the system property
// "zxing.capture.image". The frame is read and decoded with com.google.zxing:core each time the
// screen resumes and when the player taps the preview (android:id/text1). A code found goes to
// onResultCallback; when that returns false the screen finishes with the text in the result extra
// "SCAN_RESULT". No frame or no code: the preview says so and the screen keeps waiting; back (or
// the app's pd_iv_payment_back view) leaves.
package com.king.zxing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.king.zxing.tools.QrcodeGetResources;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

public class CaptureActivity extends Activity {

    public static final String EXTRA_FRAME_PATH = "com.king.zxing.FRAME_PATH";
    public static final String FRAME_PATH_PROPERTY = "zxing.capture.image";
    public static final String KEY_RESULT = "SCAN_RESULT";

    private TextView mPreview;
    private boolean mDone = false;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QrcodeGetResources.setContext(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView back = new ImageView(this);
        int backId = QrcodeGetResources.getId("pd_iv_payment_back");
        back.setId(backId != 0 ? backId : View.generateViewId());
        back.setContentDescription("back");
        root.addView(back);
        mPreview = new TextView(this);
        mPreview.setId(android.R.id.text1);
        mPreview.setText("Scanning...");
        mPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scan();
            }
        });
        root.addView(mPreview);
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                scan();
            }
        });
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** Called with the text of a decoded code; true when the subclass has handled it. */
    public boolean onResultCallback(String result) {
        return false;
    }

    private void scan() {
        if (mDone || isFinishing()) {
            return;
        }
        String path = getIntent().getStringExtra(EXTRA_FRAME_PATH);
        if (path == null || path.isEmpty()) {
            path = System.getProperty(FRAME_PATH_PROPERTY);
        }
        if (path == null || path.isEmpty() || !new File(path).isFile()) {
            mPreview.setText("No camera frame" + (path == null ? "" : ": " + path));
            return;
        }
        String text = decode(path);
        if (text == null) {
            mPreview.setText("No code found in " + path);
            return;
        }
        mDone = true;
        mPreview.setText(text);
        if (!onResultCallback(text)) {
            Intent data = new Intent();
            data.putExtra(KEY_RESULT, text);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private static String decode(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            String text = decode(new RGBLuminanceSource(width, height, pixels));
            if (text != null) {
                return text;
            }
        }
        try {
            // Hosts whose Bitmap has no real pixels (Robolectric's legacy graphics) read the file
            // through the JDK's ImageIO instead.
            return JdkFrame.decode(path);
        } catch (Throwable t) {
            return null;
        }
    }

    static String decode(LuminanceSource source) {
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
        } catch (Exception e) {
            return null;
        }
    }

    private static final class JdkFrame {

        static String decode(String path) throws Exception {
            java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new File(path));
            if (image == null) {
                return null;
            }
            int width = image.getWidth();
            int height = image.getHeight();
            int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
            return CaptureActivity.decode(new RGBLuminanceSource(width, height, pixels));
        }
    }
}
