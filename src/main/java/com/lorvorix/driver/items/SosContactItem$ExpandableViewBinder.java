/*
 * Binds a SosContactItem to the item_sos_contact layout as a row of an expandable list. Like the
 * plain binder, it looks up the two TextViews, stores the position and sends card_view taps to
 * onItemClick. It also makes a tap on the whole row switch between expanded and collapsed. The
 * parent, child, expand and collapse callbacks are empty, so the state change runs no item code.
 */
package com.lorvorix.driver.items;

import android.view.View;

import com.lorvorix.driver.R;
import com.mindorks.placeholderview.ExpandableViewBinder;
import com.mindorks.placeholderview.annotations.Keep;

@Keep
public class SosContactItem$ExpandableViewBinder extends ExpandableViewBinder<SosContactItem,View> {

    public SosContactItem$ExpandableViewBinder(SosContactItem resolver) {
        super(resolver,R.layout.item_sos_contact,true,false,false);
    }

    @Override
    protected void resolveView(SosContactItem resolver) {
                resolver.onResolved();
    }

    @Override
    protected void recycleView() {
                SosContactItem resolver = getResolver();
                resolver.onRecycled();
    }

    @Override
    @Deprecated
    protected void unbind() {}

    @Override
    @Deprecated
    protected void bindAnimation(int deviceWidth, int deviceHeight, View itemView) {}

    @Override
    protected void bindViewPosition(SosContactItem resolver, int layoutPosition) {
        	resolver.position = layoutPosition;
        }

    @Override
    protected void bindViews(SosContactItem resolver, View itemView) {
        	resolver.tv_sos_contact_name = itemView.findViewById(R.id.tv_sos_contact_name) ;
        	resolver.tv_sos_contact_phone = itemView.findViewById(R.id.tv_sos_contact_phone) ;
        }

    @Override
    protected void bindParentPosition(int position) {}

    @Override
    protected void bindChildPosition(int position) {}

    @Override
    protected void bindToggle(SosContactItem resolver, View itemView) {
            // Checks the current state on each click, so repeated taps alternate: collapsed to
            // expanded, then back to collapsed.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isExpanded())
                        collapse();
                    else
                        expand();
                }
            });
        }

    @Override
    protected void bindExpand(SosContactItem resolver) {}

    @Override
    protected void bindCollapse(SosContactItem resolver) {}

    @Override
    protected void bindClick(SosContactItem resolver, View itemView) {
        			// Sends taps on card_view to onItemClick, which may place a phone call.
        			itemView.findViewById(R.id.card_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resolver.onItemClick();
                                    }
            });
        }

    @Override
    protected void bindLongClick(SosContactItem resolver, View itemView) {}

}
