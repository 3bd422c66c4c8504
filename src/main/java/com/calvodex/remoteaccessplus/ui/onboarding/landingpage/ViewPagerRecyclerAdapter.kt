/*
 * Feeds onboarding pages into a RecyclerView. A view holder is inflated from the item layout, and
 * binding takes the model at that position and loads its image and description through the
 * adapter's context.
 */
package com.calvodex.remoteaccessplus.ui.onboarding.landingpage

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.remoteaccessplus.databinding.OnboardItemBinding
import com.calvodex.remoteaccessplus.helper.common.viewpager.model.ViewPagerModel

class ViewPagerRecyclerAdapter(val context: Context, val list: ArrayList<ViewPagerModel>)
  :RecyclerView.Adapter<ViewPagerRecyclerAdapter.ViewPagerViewHolder>(){
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewPagerViewHolder {
    // attachToParent is false because RecyclerView adds the view itself; the parent is still
    // passed so its layout params apply.
    val binding = OnboardItemBinding.inflate(LayoutInflater.from(parent.context),parent,false)
    return ViewPagerViewHolder(binding)
  }

  override fun onBindViewHolder(holder: ViewPagerViewHolder, position: Int) {
      // Resources come from the adapter's context rather than the item view's.
      holder.bindItem(context,list[position])
  }

  override fun getItemCount(): Int {
    return list.size
  }

  class ViewPagerViewHolder(private val binding: OnboardItemBinding):RecyclerView.ViewHolder(binding.root) {
      fun bindItem(context: Context,item:ViewPagerModel){
        // A null theme is passed, so theme attributes inside the drawable are not resolved against
        // any theme.
        binding.imgOB.setImageDrawable(ResourcesCompat.getDrawable(context.resources,item.imageId,null))
        binding.txtDesc.text = context.getString(item.description)
      }
  }
}
