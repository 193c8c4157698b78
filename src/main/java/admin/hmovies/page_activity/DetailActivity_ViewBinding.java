/*
 * Binds DetailActivity's view fields to its layout's views by id and clears them in unbind. The
 * constructors search either the activity's decor view or a given root. Every lookup is required
 * and type-checked, so a layout that lacks one of these ids, or holds a view of another class
 * under it, fails in the constructor with the field named. unbind may run once: it forgets the
 * target first and then nulls every field.
 */
package admin.hmovies.page_activity;

import admin.hmovies.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DetailActivity_ViewBinding implements Unbinder {
  private DetailActivity target;

  @UiThread
  public DetailActivity_ViewBinding(DetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailActivity_ViewBinding(DetailActivity target, View source) {
    this.target = target;

    target.backdrop = Utils.findRequiredViewAsType(source, R.id.backdrop, "field 'backdrop'", ImageView.class);
    target.detail_title = Utils.findRequiredViewAsType(source, R.id.detail_title, "field 'detail_title'", TextView.class);
    target.detail_overview = Utils.findRequiredViewAsType(source, R.id.detail_overview, "field 'detail_overview'", TextView.class);
    target.det_certification = Utils.findRequiredViewAsType(source, R.id.detail_certification, "field 'det_certification'", TextView.class);
    target.det_language = Utils.findRequiredViewAsType(source, R.id.detail_language, "field 'det_language'", TextView.class);
    target.det_released = Utils.findRequiredViewAsType(source, R.id.detail_released, "field 'det_released'", TextView.class);
    target.det_runtime = Utils.findRequiredViewAsType(source, R.id.detail_runtime, "field 'det_runtime'", TextView.class);
    // The episode list is found under the cast_recycler id, so the layout must keep that id for
    // episode_recycler to bind.
    target.episode_recycler = Utils.findRequiredViewAsType(source, R.id.cast_recycler, "field 'episode_recycler'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // lnads comes from the lndetail id and progressBar from prodetail; renaming either id in the
    // layout breaks the binding here.
    target.lnads = Utils.findRequiredViewAsType(source, R.id.lndetail, "field 'lnads'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.prodetail, "field 'progressBar'", ProgressBar.class);
    target.main_episode = Utils.findRequiredViewAsType(source, R.id.main_episode, "field 'main_episode'", RelativeLayout.class);
    target.backdropplay = Utils.findRequiredViewAsType(source, R.id.backdropplay, "field 'backdropplay'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind throw at the check above instead
    // of running twice.
    this.target = null;

    target.backdrop = null;
    target.detail_title = null;
    target.detail_overview = null;
    target.det_certification = null;
    target.det_language = null;
    target.det_released = null;
    target.det_runtime = null;
    target.episode_recycler = null;
    target.toolbar = null;
    target.lnads = null;
    target.progressBar = null;
    target.main_episode = null;
    target.backdropplay = null;
  }
}
