package zalravia.jzxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import zalravia.mall.R;

/**
 * Stand-in for the camera QR scanner: this build has no camera scanner, so nothing is ever
 * decoded. The screen says so, and whenever it is left it answers its caller with RESULT_CANCELED
 * and CodeUtils.RESULT_TYPE = RESULT_FAILED (no RESULT_STRING), which callers show as a failed
 * scan.
 */
public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_FAILED);
        data.putExtras(bundle);
        setResult(RESULT_CANCELED, data);
        findViewById(R.id.capture_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
