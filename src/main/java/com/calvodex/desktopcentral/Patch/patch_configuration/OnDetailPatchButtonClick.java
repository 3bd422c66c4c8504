/*
 * Callback that receives the clicked row's position.
 */
package com.calvodex.desktopcentral.Patch.patch_configuration;

public interface OnDetailPatchButtonClick {
    void onClick(int position);
}
