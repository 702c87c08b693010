/*
 * Shows one screenshot of the carousel: the image link is passed through the fragment arguments,
 * read in onCreate, and loaded into an image view that fades in. A tap calls the optional click
 * listener, and a failed load shows the app placeholder icon, centered, instead.
 */
package com.obrario.appkit.interstitial;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import app.alvitia.helper.ResourceUtils;
import com.obrario.internal.SmaxImageLoader;
import com.squareup.picasso.Callback;

import java.util.Objects;

public class CarouselFragment extends Fragment {
    static final String PHOTO_LINK = "photo_link";

    private String photoLink;
    /**
     * Not kept in the arguments, so a fragment the system recreates has no listener until one is
     * set again.
     */
    OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onClicked();
    }

    /**
     * The link goes in arguments so it survives recreation by the fragment manager.
     */
    static CarouselFragment newInstance(String photoLink) {
        CarouselFragment fragment = new CarouselFragment();
        Bundle args = new Bundle();
        args.putString(PHOTO_LINK, photoLink);
        fragment.setArguments(args);
        return fragment;
    }

    public CarouselFragment setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws when the fragment was created without arguments, so newInstance is the way to
        // make one.
        photoLink = Objects.requireNonNull(getArguments()).getString(PHOTO_LINK);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getContext();
        // Without a context no resources can be looked up, so no view is returned.
        if (context == null) {
            return null;
        }
        int layoutId = ResourceUtils.getLayoutRes(context, "smax_fragment_inter_carousel");
        View rootView = inflater.inflate(layoutId, null);
        final ImageView imageView = rootView.findViewById(ResourceUtils.getIdRes(context, "interstitial_ad_carousel_image"));
        imageView.setAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onClicked();
                }
            }
        });

        SmaxImageLoader.load(photoLink).into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                // Do nothing
            }

            @Override
            public void onError(Exception e) {
                // CENTER shows the placeholder at its own size, without scaling it to fit.
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                SmaxImageLoader.load(ResourceUtils.getPlaceholderIconResourceId(context)).into(imageView);
            }
        });
        return rootView;
    }
}
