/*
 * Callback that receives the list position of a row whose install button was tapped.
 */
package com.calvodex.desktopcentral.Patch.all_patch;

interface OnPatchInstallBtnClick{
    void onPatchBtnClick(int position);
}
