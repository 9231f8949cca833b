/*
 * Renders a post body as a mixed list of image blocks and HTML content blocks. getItemViewType
 * tags each DetailItem 1 when isImage() is true and 0 otherwise. onCreateViewHolder turns that tag
 * into an ImageViewHolder or a ContentViewHolder. onBindViewHolder picks its branch by holder
 * class and casts the item to DetailImage or DetailContent, so the casts hold only while isImage()
 * is true exactly for DetailImage items.
 */
package com.brisavik.app.main.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import androidx.recyclerview.widget.RecyclerView;

import com.brisavik.app.R;
import com.brisavik.app.main.viewholders.detail.ContentViewHolder;
import com.brisavik.app.main.viewholders.detail.ImageViewHolder;
import com.brisavik.app.models.PostDetail.DetailContent;
import com.brisavik.app.models.PostDetail.DetailImage;
import com.brisavik.app.models.PostDetail.DetailItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class PostDetailListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private List<DetailItem> postList;
    protected DisplayImageOptions mImageOptions;
    protected ImageLoadingListener mImageLoadingListener;

    public PostDetailListAdapter(Activity activity, List<DetailItem> postList) {
        this.activity = activity;
        this.postList = postList;

        // Same image options as the other lists: one placeholder for loading, empty and failed
        // loads, RGB_565, exact scaling, memory and disk caching and a 200 ms fade.
        mImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_place_holder_h)
                .showImageForEmptyUri(R.drawable.ic_place_holder_h)
                .showImageOnFail(R.drawable.ic_place_holder_h)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .delayBeforeLoading(0)
                .resetViewBeforeLoading(true)
                .displayer(new FadeInBitmapDisplayer(200))
                .build();

        mImageLoadingListener = new SimpleImageLoadingListener();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 1 inflates the content layout, so type 0 gives a
        // ContentViewHolder.
        if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_image, parent, false);
            return new ImageViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_content, parent, false);
            return new ContentViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ImageViewHolder) {
            ImageViewHolder h = (ImageViewHolder) holder;
            DetailImage image = (DetailImage) postList.get(position);
            ImageLoader.getInstance().displayImage(image.getUrl(), h.imageView, mImageOptions, mImageLoadingListener);
        }

        if (holder instanceof ContentViewHolder) {
            ContentViewHolder h = (ContentViewHolder) holder;
            DetailContent content = (DetailContent) postList.get(position);
            // The same content string goes into the text view as raw text and into the WebView as
            // HTML.
            h.txtContent.setText(content.getContent());
            h.webView.getSettings().setJavaScriptEnabled(true);
            // SINGLE_COLUMN reflows the HTML to the view width instead of laying it out wider than
            // the screen.
            h.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            String mimeType = "text/html";
            String encoding = "utf-8";
            // With a null base URL the HTML loads against about:blank, so only absolute URLs
            // inside it resolve.
            h.webView.loadDataWithBaseURL(null, content.getContent(), mimeType, encoding, null);
        }
    }

    @Override
    public int getItemCount() {
        return postList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: items [image, text, image] give types [1, 0, 1].
        if (this.postList.get(position).isImage()) {
            return 1;
        } else {
            return 0;
        }
    }


}
