package com.dramemex.tamilfmradio.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Shared base of the bindings whose layouts declare no variables and observe no fields.
 */
public abstract class ViewsOnlyBinding extends ViewDataBinding {
    protected ViewsOnlyBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No layout variables, so every id is declined.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a field change never asks for a rebind.
        return false;
    }
}
