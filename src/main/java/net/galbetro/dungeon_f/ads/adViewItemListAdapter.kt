/*
 * Shows each MyData as one row built from the menucell layout, with an image, a points label, a
 * name and two info lines, and passes taps on the row's button to onTouchItem. The list is read by
 * position on every bind, so items and the positions the RecyclerView reports must stay in step.
 */
package net.galbetro.dungeon_f.ads

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import net.galbetro.dungeon_f.Dungeon
import net.galbetro.dungeon_f.MyData
import net.galbetro.dungeon_f.R
import net.galbetro.dungeon_f.databinding.MenucellBinding

class adViewItemListAdapter(var items: List<MyData>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set by the owner; while it is null, button taps do nothing.
     */
    var onTouchItem: ((MyData) -> Unit)? = null

    override fun getItemCount(): Int = items.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = MenucellBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AdItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val binding = (holder as AdItemViewHolder).binding
        val item = items[position]
        // Assumes the item drawables have consecutive ids starting at sitem000, so index 3 gives
        // sitem000 + 3.
        val resId = R.drawable.sitem000 + item.index
        binding.menucellImgView.setImageBitmap(Dungeon.app.main.loadImage(resId))
        binding.menucellNum.text = "${item.spoint}pts"
        // A null name is shown as an empty string.
        val itemName = item.name ?: ""
        var str = String.format("%s", itemName)
        // Only indexes 11 and 12 get "x3" appended to the name.
        if (item.index == 11 || item.index == 12) str += "x3"
        binding.menucellName.text = str
        binding.menucellParam0.text = item.info
        binding.menucellParam1.text = item.info2
        binding.buttonItem.visibility = View.VISIBLE
        // The listener is replaced on every bind, so a recycled holder reports its current item.
        binding.buttonItem.setOnClickListener {
            onTouchItem?.invoke(item)
        }
    }

    class AdItemViewHolder(val binding: MenucellBinding) : RecyclerView.ViewHolder(binding.root)
}
