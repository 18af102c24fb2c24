package zalravia.mall.ui;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import zalravia.mall.R;

/**
 * Shows one picked image full screen; a tap closes it. Extra "imagePath": the image as the list
 * holds it (a local file path or an address), loaded as it is.
 */
public class ImageViewActivity extends BZYBaseActivity {

    @Override
    public void initView() {
        setVisibleTitleLayout(true);
        ImageView iv_image = (ImageView) onfindViewById(R.id.iv_image);
        Glide.with(this).load(getIntent().getStringExtra("imagePath"))
                .placeholder(R.mipmap.loading).error(R.mipmap.loading).into(iv_image);
        onfindViewById(R.id.image_view_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Closes without a transition, as the list opened it.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_image_view;
    }

    @Override
    public int getParentId() {
        return 0;
    }
}
