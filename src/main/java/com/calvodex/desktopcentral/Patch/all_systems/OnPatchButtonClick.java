/*
 * Callback that receives the list position of a tapped install button.
 */
package com.calvodex.desktopcentral.Patch.all_systems;

interface OnPatchButtonClick {
    void onClick(int position);
}
