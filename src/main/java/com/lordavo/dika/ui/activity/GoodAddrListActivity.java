/*
 * Shows the user's receiving addresses fetched through apiManager and lets a row be picked, made
 * the default, edited or deleted. Every request passes this activity as the IApiListener, and its
 * map's "key" entry says which result arrived in onSuccess. Setting a default or deleting an
 * address each ends with a new GetRecvList fetch so the rows redraw. The rows read the shared
 * addr_list field directly, so the adapter is attached only once the first fetch has filled it.
 * The SharedPreferences file "default_recvaddr" holds the picked address under the cur* keys and
 * the default address under name/phone/addr/isDefault; the cur* keys are blanked on create and on
 * every resume.
 */
package com.lordavo.dika.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordavo.dika.R;
import com.lordavo.dika.api.ApiException;
import com.lordavo.dika.api.IApiListener;
import com.lordavo.dika.pojo.RccReceiverAddr;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodAddrListActivity extends BaseActivity implements IApiListener{
    private TextView addr_add;
    private TextView back;
    private ListView list;
    private AddrAdapter adapter;
    private View.OnClickListener del;
    private View.OnClickListener edit;
    private View.OnClickListener addr;
    private SharedPreferences shf;
    private SharedPreferences.Editor editor;
    private View.OnClickListener selectAddr;
    private List<RccReceiverAddr> addr_list;
    /**
     * Stays true until the first GetRecvList result attaches the adapter; addr_list is null before
     * then, so attaching it earlier would make getCount throw.
     */
    private Boolean isFirst=true;
    /**
     * Row index of the last default request, read back in onSuccess when UpdateReceiverAddr
     * returns, so it relies on addr_list keeping the same order in between.
     */
    private int defaultNum=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sc_list_addr);
        initView();
        addlistener();
        shf=getSharedPreferences("default_recvaddr",MODE_PRIVATE);


        // Reset so the first list result takes the setAdapter branch in onSuccess.
        isFirst=true;
        Map map = new HashMap();
        map.put("key", "GetRecvList");
        // The call returns before the data does; the result reaches onSuccess with this same map
        // as its key.
        apiManager.GetRecvList(map, GoodAddrListActivity.this);

        // Blanks the current pick so a later screen does not read an old selection; commit writes
        // before returning.
        SharedPreferences.Editor edit = shf.edit();
        edit.putString("curName","");
        edit.putString("curAddr", "");
        edit.putString("curPhone", "");
        edit.commit();
    }
    private void initView(){
        list = (ListView) findViewById(R.id.sc_listview_addr);
        addr_add = (TextView) findViewById(R.id.addr_add);
        back= (TextView) findViewById(R.id.backBtn);
        // Created here but attached in onSuccess once data exists.
        adapter = new AddrAdapter();

    }
    private void addlistener(){

        addr_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(GoodAddrListActivity.this, GoodRecvInfoActivity.class);
                startActivity(intent);
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the tapped row under the cur* keys with isDefault false, marking the pick
                // as not the default, then closes the screen. position indexes addr_list directly
                // because the adapter is position-based.
                SharedPreferences.Editor edit = shf.edit();
                edit.putString("curName",addr_list.get(position).getName());
                edit.putString("curAddr",addr_list.get(position).getAddress());
                edit.putString("curPhone",addr_list.get(position).getPhone());
                edit.putBoolean("isDefault",false);
                edit.commit();
                finish();

            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Row adapter over addr_list; getItem and getItemId both return the position, so callers use
     * addr_list.get(position) for the data.
     */
    class AddrAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return addr_list.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Recycled rows carry their ViewHolder as the view tag, so findViewById runs only when
            // a row is first inflated.
            ViewHolder holder;
            if (convertView == null) {
                holder=new ViewHolder();
                convertView=View.inflate(GoodAddrListActivity.this, R.layout.sc_addr_item,null);

                holder.addr= (TextView) convertView.findViewById(R.id.addr_item_addr);
                holder.addrDef= (TextView) convertView.findViewById(R.id.addr_item_tv_defaultaddr);
                holder.name= (TextView) convertView.findViewById(R.id.addr_item_name);
                holder.phone= (TextView) convertView.findViewById(R.id.addr_item_phone);
                holder.tvDel= (TextView) convertView.findViewById(R.id.addr_item_tv_delete);
                holder.tvEdit= (TextView) convertView.findViewById(R.id.addr_item_tv_edit);
                holder.ivaddrDef= (ImageView) convertView.findViewById(R.id.addr_item_iv_defaultaddr);
                holder.ivDel= (ImageView) convertView.findViewById(R.id.addr_item_iv_delete);
                holder.ivEdit= (ImageView) convertView.findViewById(R.id.addr_item_iv_edit);

                convertView.setTag(holder);


            }else{
                holder= (ViewHolder) convertView.getTag();
            }


            // Status 1 is drawn as the selected (default) address. Any other status gets the
            // normal icon.
            if(addr_list.get(position).getStatus()==1){

                holder.ivaddrDef.setImageResource(R.drawable.sc_gb_pay_select);

            }else {

                holder.ivaddrDef.setImageResource(R.drawable.sc_addr_normal);
            }

            // Each listener is built anew on every getView call so it captures this row's final
            // position; the fields only keep the listeners from the most recent call.
            selectAddr= new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(GoodAddrListActivity.this, GoodPayActivity.class);
                    Bundle bundle=new Bundle();

                    bundle.putSerializable("addrInfo", (Serializable) addr_list.get(position));
                    intent.putExtras(bundle);
                    startActivity(intent);

                }
            };
            holder.name.setText(addr_list.get(position).getName());
            holder.phone.setText(addr_list.get(position).getPhone());
            holder.addr.setText(addr_list.get(position).getAddress());

            addr=new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map map = new HashMap();
                    map.put("key", "UpdateReceiverAddr");
                    // Status 1 is the same value getView draws with the selected icon, so this
                    // request marks the row as the default address.
                    apiManager.UpdateReceiverAddr(addr_list.get(position).getId(), addr_list.get(position).getName(), addr_list.get(position).getAddress(), addr_list.get(position).getPhone(), 1, addr_list.get(position).getPostcode(), map, GoodAddrListActivity.this);
                    // Remembers the row so onSuccess can copy it into preferences once the server
                    // confirms; for example, tapping row 2 sets defaultNum to 2.
                    defaultNum=position;

                }
            };
            edit=new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(GoodAddrListActivity.this, GoodRecvInfoActivity.class);
                    Bundle bundle=new Bundle();

                    bundle.putSerializable("addrInfo", (Serializable) addr_list.get(position));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            };

            del=new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map map = new HashMap();
                    map.put("key", "DelReceiverAddr");
                    // Only sends the request; the toast and list refresh come from onSuccess.
                    apiManager.DelReceiverAddr(addr_list.get(position).getId(), map, GoodAddrListActivity.this);
                }
            };

            holder.ivaddrDef.setOnClickListener(addr);
            holder.addrDef.setOnClickListener(addr);
            holder.tvDel.setOnClickListener(del);
            holder.ivDel.setOnClickListener(del);
            holder.ivEdit.setOnClickListener(edit);
            holder.tvEdit.setOnClickListener(edit);

            if(addr_list.size()==0){
                SharedPreferences.Editor edit = shf.edit();
                edit.putString("curName","");
                edit.putString("curAddr", "");
                edit.putString("curPhone","");
                edit.commit();
            }

            return convertView;
        }
    }
    /**
     * Caches one row's views so a recycled row skips the lookups.
     */
    class ViewHolder{
        TextView addr;
        TextView addrDef;
        TextView name;
        TextView phone;
        TextView tvDel;
        TextView tvEdit;
        ImageView ivDel;
        ImageView ivaddrDef;
        ImageView ivEdit;
    }




    /**
     * Dispatches on the request's "key" value; one response may match at most one branch.
     */
    @Override
    public void onSuccess(Map key, Object data) {
        //获取收货地址列表
        if("GetRecvList".equals(key.get("key"))){
            // Replaces the list the adapter reads. The first result attaches the adapter, and
            // later ones only tell it to redraw.
            addr_list = (List<RccReceiverAddr>) data;

            if (isFirst){
                list.setAdapter(adapter);
                isFirst=false;
            }else {
                adapter.notifyDataSetChanged();

            }
            Log.i("RCC_DEBUG", " addr_list :" +addr_list.toString());

        }
        if("UpdateReceiverAddr".equals(key.get("key"))){

            // Runs after the server accepts the new default: the row at defaultNum is saved as
            // name/phone/addr with isDefault true. With defaultNum 2, row 2's values are stored.
            editor = shf.edit();
            editor.putString("name",addr_list.get(defaultNum).getName());
            editor.putString("phone",addr_list.get(defaultNum).getPhone());
            editor.putString("addr",addr_list.get(defaultNum).getAddress());
            editor.putBoolean("isDefault",true);


            // A failed write is only logged; the success toast below still shows.
            if(!editor.commit()){
                Log.i("RCC_DEBUG", "addr   false!");
            }
            Log.i("RCC_DEBUG", "name : "  + addr_list.get(defaultNum).getName());

            Log.i("RCC_DEBUG", "phone : "  + addr_list.get(defaultNum).getPhone());
            Log.i("RCC_DEBUG", "addr : " + addr_list.get(defaultNum).getAddress());


            Log.i("RCC_DEBUG", "Addr"  +" commit!");

            Toast.makeText(GoodAddrListActivity.this,"设置默认地址成功",Toast.LENGTH_SHORT).show();

           // Fetches again so the status icons redraw from the server's new statuses.
           Map map=new HashMap();
            map.put("key", "GetRecvList");
            apiManager.GetRecvList(map, GoodAddrListActivity.this);

        }
        if("DelReceiverAddr".equals(key.get("key"))){
            Toast.makeText(GoodAddrListActivity.this,"删除地址成功",Toast.LENGTH_SHORT).show();
            // Fetches again so the deleted row leaves the list.
            Map map=new HashMap();
            map.put("key", "GetRecvList");
            apiManager.GetRecvList(map, GoodAddrListActivity.this);
        }

    }

  /**
   * Any failed request, whatever its key, shows the server's message; nothing is retried and
   * addr_list stays unchanged.
   */
  @Override
    public void onFail(Map key, ApiException exception) {
        Toast.makeText(GoodAddrListActivity.this,exception.GetErrMsg(),Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fetches on every resume, so changes made in GoodRecvInfoActivity show on return. On
        // first launch onCreate has already fetched, so two list requests go out, and whichever
        // result comes second only redraws.
        Map map=new HashMap();
        map.put("key", "GetRecvList");
        apiManager.GetRecvList(map, GoodAddrListActivity.this);

        // Blanks the cur* keys again, so returning to this screen clears the previous pick.
        SharedPreferences.Editor edit = shf.edit();
        edit.putString("curName","");
        edit.putString("curAddr", "");
        edit.putString("curPhone", "");
        edit.commit();
    }
}
