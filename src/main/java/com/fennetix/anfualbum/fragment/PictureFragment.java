/*
 * Displays one picture full screen in a zoomable TouchImageView, and closes the host activity when
 * the image is tapped. It has no presenter.
 */
package com.fennetix.anfualbum.fragment;

import android.view.View;

import butterknife.BindView;

import com.fennetix.anfualbum.R;
import com.fennetix.anfualbum.base.MVPBaseFragment;
import com.fennetix.anfualbum.base.BasePresenter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ortiz.touch.TouchImageView;

public class PictureFragment extends MVPBaseFragment {

    @BindView(R.id.picture_image)
    TouchImageView image;

    @Override
    protected BasePresenter createPresenter() {
        // Returns null because this screen has no presenter. getPresenter() must not be used here.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_picture;
    }

    @Override
    protected void initData() {
        // The "pictureSrc" argument must be set. The value "visitor" selects a bundled portrait
        // drawable, and any other string is handed to ImageLoader as the image address.
        String picture = getArguments().getString("pictureSrc");
        if ("visitor".equals(picture)) {
            image.setImageResource(R.drawable.ic_portrait);
        } else {
            ImageLoader.getInstance().displayImage(picture, image);
        }

        // A single tap anywhere on the image finishes the whole activity, not just this fragment.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }


}
