package app.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBindings;
import com.alranor.android.R;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class MediaItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView menu;

  @NonNull
  public final ImageView play;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout relativeLayout;

  /**
   * subtitle comes before menu and play, and title after them. imageView, menu and play are all
   * ImageView, so their order must match the call site or the wrong view is bound.
   */
  public MediaItemBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout content,
      @NonNull ImageView imageView, @NonNull TextView subtitle, @NonNull ImageView menu,
      @NonNull ImageView play, @NonNull TextView title, @NonNull RelativeLayout relativeLayout) {
    this.rootView = rootView;
    this.content = content;
    this.imageView = imageView;
    this.menu = menu;
    this.play = play;
    this.subtitle = subtitle;
    this.title = title;
    this.relativeLayout = relativeLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  // The names the background sheet reads these views by.
  @NonNull public ImageView getIvSelMedia() { return imageView; }
  @NonNull public ImageView getMenuIcon() { return menu; }
  @NonNull public ImageView getThumbnail() { return play; }
  @NonNull public RelativeLayout getBgColorContainer() { return relativeLayout; }
  @NonNull public FrameLayout getUploadContainer() { return content; }

  @NonNull
  public static MediaItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_background, parent, attachToParent);
    return new MediaItemBinding((ConstraintLayout) root,
        (FrameLayout) ViewBindings.findChildViewById(root, R.id.upload_container),
        (ImageView) ViewBindings.findChildViewById(root, R.id.iv_sel_media),
        (TextView) ViewBindings.findChildViewById(root, R.id.color_code),
        (ImageView) ViewBindings.findChildViewById(root, R.id.color_swatch),
        (ImageView) ViewBindings.findChildViewById(root, R.id.close),
        (TextView) ViewBindings.findChildViewById(root, R.id.done),
        (RelativeLayout) ViewBindings.findChildViewById(root, R.id.bg_color_container));
  }
}
