package valvinex.message;

import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class MessageImageLoader {

    public void inflateIcon(ImageView imageView, String url) {
        if (!TextUtils.isEmpty(url)) {
            Picasso.get().load(url).into(imageView);
        }
    }
}
