/*
 * Maps this app's layout resource ids to their generated data binding classes, and maps a root
 * view's tag back to a layout id. A static table turns each of the seven layout ids, read from
 * com.dramemex.telugufmradio.R, into a local code from 1 to 7. getDataBinder uses that code to
 * pick a case, checks the root view's tag against the expected "layout/NAME_0" string and builds
 * the matching binding. getLayoutId resolves a tag to a resource id by reflection and accepts it
 * only if the table holds that id. collectDependencies returns the data binding library's
 * base-adapter mapper as the one dependency.
 */
package com.dramemex.tamilfmradio;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dramemex.tamilfmradio.databinding.FavoritesBinding;
import com.dramemex.tamilfmradio.databinding.ItemChannelBindingImpl;
import com.dramemex.tamilfmradio.databinding.MainBinding;
import com.dramemex.tamilfmradio.databinding.MiniPlayerBinding;
import com.dramemex.tamilfmradio.databinding.PlayerBinding;
import com.dramemex.tamilfmradio.databinding.PlayerPanelBinding;
import com.dramemex.tamilfmradio.databinding.ToolbarBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means "not one
     * of these layouts" in getDataBinder and getLayoutId.
     */
    private static final int LAYOUT_ACTIVITYFAVORITEFM = 1;
    private static final int LAYOUT_ACTIVITYMAIN = 2;
    private static final int LAYOUT_ACTIVITYPLAYER = 3;
    private static final int LAYOUT_ITEMCHANNEL = 4;
    private static final int LAYOUT_LAYOUTMAIN = 5;
    private static final int LAYOUT_LAYOUTPLAYER = 6;
    private static final int LAYOUT_TOOLBAR = 7;

    /**
     * The capacity of 7 matches the seven entries added in the static block below.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(7);

    static {
        layoutIds.put(com.dramemex.telugufmradio.R.layout.activity_favorite_fm, LAYOUT_ACTIVITYFAVORITEFM);
        layoutIds.put(com.dramemex.telugufmradio.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
        layoutIds.put(com.dramemex.telugufmradio.R.layout.activity_player, LAYOUT_ACTIVITYPLAYER);
        layoutIds.put(com.dramemex.telugufmradio.R.layout.item_channel, LAYOUT_ITEMCHANNEL);
        layoutIds.put(com.dramemex.telugufmradio.R.layout.layout_main, LAYOUT_LAYOUTMAIN);
        layoutIds.put(com.dramemex.telugufmradio.R.layout.layout_player, LAYOUT_LAYOUTPLAYER);
        layoutIds.put(com.dramemex.telugufmradio.R.layout.toolbar, LAYOUT_TOOLBAR);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The list holds one mapper, the library's base-adapter mapper, sized exactly for it.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // An id that is not in the table returns 0, fails the test below and falls through to
        // return null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // A layout id that is in the table but has an untagged root throws, rather than
            // returning null the way an unknown id does.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                // Example: the id for activity_favorite_fm maps to code 1, a root tagged
                // "layout/activity_favorite_fm_0" yields a FavoritesBinding, and any other tag
                // throws with the received tag in the message.
                case  LAYOUT_ACTIVITYFAVORITEFM: {
                    if("layout/activity_favorite_fm_0".equals(tag)) {
                        return new FavoritesBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_favorite_fm is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYMAIN: {
                    if("layout/activity_main_0".equals(tag)) {
                        return new MainBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYPLAYER: {
                    if("layout/activity_player_0".equals(tag)) {
                        return new PlayerBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_player is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMCHANNEL: {
                    if("layout/item_channel_0".equals(tag)) {
                        return new ItemChannelBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_channel is invalid. Received: " + tag);
                }
                // The binding class names here do not follow the layout names: layout_main builds
                // MiniPlayerBinding and layout_player builds PlayerPanelBinding.
                case  LAYOUT_LAYOUTMAIN: {
                    if("layout/layout_main_0".equals(tag)) {
                        return new MiniPlayerBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_main is invalid. Received: " + tag);
                }
                case  LAYOUT_LAYOUTPLAYER: {
                    if("layout/layout_player_0".equals(tag)) {
                        return new PlayerPanelBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_player is invalid. Received: " + tag);
                }
                case  LAYOUT_TOOLBAR: {
                    if("layout/toolbar_0".equals(tag)) {
                        return new ToolbarBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for toolbar is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for layout ids missing from the table; every known id has either returned a
        // binding or thrown above.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A root tag reads "layout/NAME_0"; NAME is the layout's resource name.
        if (tag == null || !tag.startsWith("layout/")) {
            return 0;
        }
        try {
            // Trace for "layout/activity_main_0": substring(7, lastIndexOf('_')) gives
            // "activity_main", and the static int field of that name is read from R.layout. A tag
            // such as "layout/ab" has no '_', so lastIndexOf returns -1 and substring throws an
            // IndexOutOfBoundsException.
            int layoutId = com.dramemex.telugufmradio.R.layout.class.getField(tag.substring(7, tag.lastIndexOf('_'))).getInt(null);
            // A field that exists in R.layout but has no entry in the table still yields 0.
            return layoutIds.get(layoutId) > 0 ? layoutId : 0;
        } catch (ReflectiveOperationException | IndexOutOfBoundsException e) {
            return 0;
        }
    }

    @Override
    public String convertBrIdToString(int localId) {
        // No layout of this app declares a variable that is looked up by name.
        return null;
    }
}
