/*
 * Binds a SosContactItem to the item_sos_contact layout in an ordinary PlaceHolderView list, and
 * serves as the base of the load-more binder. bindViews fills the item's two TextViews and
 * bindViewPosition its position, and resolveView then asks the item to show its text. Taps on
 * card_view call onItemClick, and long clicks do nothing.
 */
package com.lorvorix.driver.items;

import android.view.View;

import com.lorvorix.driver.R;
import com.mindorks.placeholderview.ViewBinder;
import com.mindorks.placeholderview.annotations.Keep;

@Keep
public class SosContactItem$ViewBinder extends ViewBinder<SosContactItem,View> {

    public SosContactItem$ViewBinder(SosContactItem resolver) {
        super(resolver,R.layout.item_sos_contact,true);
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
    protected void unbind() {
        SosContactItem resolver = getResolver();
        boolean nullable = isNullable();
        if(resolver!=null && nullable){
                                resolver.tv_sos_contact_name = null;
                                        resolver.tv_sos_contact_phone = null;
                        setResolver(null);
            setAnimationResolver(null);
        }
                        }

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
    protected void bindClick(SosContactItem resolver, View itemView) {
        			// The layout must contain a view with id card_view, because setOnClickListener
        			// is called directly on the lookup result.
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
