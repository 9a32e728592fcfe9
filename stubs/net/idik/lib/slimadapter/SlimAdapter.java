/*
 * Stand-in for SlimAdapter (net.idik:slimadapter, not served): a RecyclerView adapter over one
 * list of items, where each registered layout binds the items of its type through a SlimInjector.
 */
package net.idik.lib.slimadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import net.idik.lib.slimadapter.viewinjector.DefaultViewInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Each injector's view type is its registration index. An item takes the first index whose type it
 * is an instance of, and an injector whose type argument is neither a class nor a parameterized
 * class matches any item. An item that matches no injector throws IllegalStateException.
 */
public class SlimAdapter extends RecyclerView.Adapter<SlimAdapter.SlimViewHolder> {
    private final List<Integer> layouts = new ArrayList<>();
    private final List<SlimInjector> injectors = new ArrayList<>();
    // The item type each injector binds, read from its type argument; null takes any item.
    private final List<Class<?>> types = new ArrayList<>();
    private List<?> data = new ArrayList<>();

    protected SlimAdapter() {
    }

    public static SlimAdapter create() {
        return new SlimAdapter();
    }

    public <T> SlimAdapter register(int layoutRes, SlimInjector<T> injector) {
        this.layouts.add(layoutRes);
        this.injectors.add(injector);
        this.types.add(typeOf(injector));
        return this;
    }

    public SlimAdapter updateData(List<?> data) {
        this.data = data != null ? data : new ArrayList<>();
        notifyDataSetChanged();
        return this;
    }

    public List<?> getData() {
        return this.data;
    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = this.data.get(position);
        for (int i = 0; i < this.types.size(); i++) {
            Class<?> type = this.types.get(i);
            if (type == null || type.isInstance(item)) {
                return i;
            }
        }
        throw new IllegalStateException("No layout registered for " + item.getClass().getName());
    }

    @NonNull
    @Override
    public SlimViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(this.layouts.get(viewType), parent, false);
        return new SlimViewHolder(view);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull SlimViewHolder holder, int position) {
        this.injectors.get(holder.getItemViewType()).onInject(this.data.get(position), (IViewInjector) holder.injector);
    }

    private static Class<?> typeOf(SlimInjector<?> injector) {
        for (Class<?> c = injector.getClass(); c != null; c = c.getSuperclass()) {
            for (Type type : c.getGenericInterfaces()) {
                if (type instanceof ParameterizedType
                        && ((ParameterizedType) type).getRawType() == SlimInjector.class) {
                    Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
                    if (argument instanceof Class) {
                        return (Class<?>) argument;
                    }
                    if (argument instanceof ParameterizedType && ((ParameterizedType) argument).getRawType() instanceof Class) {
                        return (Class<?>) ((ParameterizedType) argument).getRawType();
                    }
                    return null;
                }
            }
        }
        return null;
    }

    public static class SlimViewHolder extends RecyclerView.ViewHolder {
        final DefaultViewInjector injector;

        SlimViewHolder(View itemView) {
            super(itemView);
            this.injector = new DefaultViewInjector(itemView);
        }
    }
}
