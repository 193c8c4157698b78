/*
 * Binds VideoActivity's five view fields to their layout views by id, checking each one's class,
 * and nulls them all in unbind, which may run only once. A missing id or a view of the wrong class
 * fails the constructor with the field's name.
 */
package admin.hmovies.page_activity;

import admin.hmovies.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VideoActivity_ViewBinding implements Unbinder {
  private VideoActivity target;

  @UiThread
  public VideoActivity_ViewBinding(VideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoActivity_ViewBinding(VideoActivity target, View source) {
    this.target = target;

    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoMovies, "field 'videoView'", VideoView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // listView and buttonQuality come from the lv_qualyti and bt_quality ids, so the layout must
    // define both under exactly those names.
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_qualyti, "field 'listView'", ListView.class);
    target.provideo = Utils.findRequiredViewAsType(source, R.id.provideo, "field 'provideo'", ProgressBar.class);
    target.buttonQuality = Utils.findRequiredViewAsType(source, R.id.bt_quality, "field 'buttonQuality'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call finds target already null and throws.
    VideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.toolbar = null;
    target.listView = null;
    target.provideo = null;
    target.buttonQuality = null;
  }
}
