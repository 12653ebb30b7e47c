/*
 * Builds a submenu of actions for attaching event handlers to one or more form components. The
 * first buildActions call runs init, which keeps the event sets shared by all components, applies
 * preferences and splits them into preferred, normal and expert sets. Preferred sets become a flat
 * list with one action per listener method, and the others become grouped sections. The static
 * bindEvent runs the handler dialog for a single event and uses none of the menu's state.
 */
package com.garvodor;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormEvent;
import com.garvodor.runtime.BeanInfoEx;

import java.awt.Component;
import java.beans.EventSetDescriptor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.Action;

public class EventBindingMenu
    extends ActionGroup
{
  private static final String PASS_PARAMS_KEY = "addevent.passparams";
  private static final String GOTO_METHOD_KEY = "addevent.gotomethod";

  private final static EventSetDescriptor[] NO_DESCRIPTORS =
      new EventSetDescriptor[0];
  /**
   * Orders event sets by the simple name of their listener type, so each section reads
   * alphabetically.
   */
  private final static Comparator<EventSetDescriptor> BY_LISTENER_TYPE =
      (left, right) -> {
        String leftName = StringUtil.unqualifiedClassName(left.getListenerType());
        String rightName = StringUtil.unqualifiedClassName(right.getListenerType());
        return leftName.compareTo(rightName);
      };
  final static Comparator<Method> BY_METHOD_NAME =
      (left, right) -> left.getName().compareTo(right.getName());
  private static final Comparator<Action> BY_ACTION_NAME =
      (left, right) -> ((String)left.getValue("Name"))
          .compareTo((String)right.getValue("Name"));

  final FormDesignerPanel context;
  final FormComponent[] components;

  /**
   * Null until init runs; buildActions uses it as the sign that init is still pending.
   */
  private EventSetDescriptor[] allDescriptors;
  private EventSetDescriptor[] listenerDescriptors;
  private EventSetDescriptor[] eventDescriptors;
  private EventSetDescriptor[] expertDescriptors;
  /**
   * For every event already on any component, holds both the listener name and the listener name
   * joined to its method with a dot.
   */
  HashSet<String> listenerNames;

  public EventBindingMenu(FormDesignerPanel context,
      FormComponent[] components)
  {
    setSubMenu(true);
    this.context = context;
    this.components = components;
    ComponentUtil.addMenuEntry(this, ComponentUtil.addEventHandlerBase);
  }


  @Override
  protected void buildActions()
  {
    // Existing actions mean the menu was built before, and building again would append duplicates.
    if (getActionCount() > 0)
    {
      return; // already built
    }

    if (allDescriptors == null)
    {
      init();
    }

    // Generate menu
    if (allDescriptors.length == 0)
    {
      setEnabled(false);
    }
    else
    {
      // Preferred sets are not grouped: every method of every preferred set gets its own action,
      // and the combined list is sorted by action name, not by listener.
      if (listenerDescriptors.length > 0)
      {
        ArrayList<EventAction> listenerActions = new ArrayList<>();
        for (EventSetDescriptor d : listenerDescriptors)
        {
          for (Method m : d.getListenerMethods())
          {
            EventAction action = new EventAction(this,d,m, true);
            listenerActions.add(action);
          }
        }
        EventAction[] listenerActs =
            listenerActions.toArray(new EventAction[listenerActions.size()]);
        Arrays.sort(listenerActs,EventBindingMenu.BY_ACTION_NAME);
        addActions(listenerActs);
      }

      addSection(eventDescriptors,null);
      addSection(expertDescriptors,"Expert");
    }
  }

  private void addSection(EventSetDescriptor[] descriptors,
      String name)
  {
    ActionGroup group = new ActionGroup(name);
    for (EventSetDescriptor d : descriptors)
    {
      Method[] methods = d.getListenerMethods();
      // A set with a single listener method needs no further choice, so it gets a direct action;
      // sets with several methods get one ListenerEventAction.
      if (methods.length == 1)
      {
        group.addAction(new EventAction(this,d,methods[0],true));
      }
      else
      {
        group.addAction(new ListenerEventAction(this,d));
      }
    }
    addAction(group);
  }

  private void init()
  {
    allDescriptors = computeDescriptors();

    // apply preferences
    EventSetFilter.applyPreferences(
        context.getToolkitSupport().loadClass(components[0].getClassName()),
        allDescriptors);
    listenerDescriptors = EventSetFilter.filterPreferred(allDescriptors);
    eventDescriptors = EventSetFilter.filterNormal(allDescriptors);
    expertDescriptors = EventSetFilter.filterExpert(allDescriptors);

    listenerNames = new HashSet<>();
    for (FormComponent comp : components)
    {
      for (FormEvent e : comp.getEvents())
      {
        listenerNames.add(e.getListener());
        listenerNames.add(e.getListener() + '.' + e.getListenerMethod());
      }
    }
  }

  private EventSetDescriptor[] computeDescriptors()
  {
    if (components.length == 0)
    {
      return NO_DESCRIPTORS;
    }

    String componentClassName = components[0].getClassName();
    EventSetDescriptor[] sets = findDescriptors(componentClassName);

    // With several components, only listener types offered by all of them survive, and the
    // descriptor kept is the first component's. Example: the first offers Action, Key and Mouse
    // listeners and the second offers Mouse and Focus, so only Mouse remains.
    if (components.length > 1)
    {
      HashMap<Class<?>, EventSetDescriptor> map =
          new HashMap<>(32);
      for (EventSetDescriptor esd : sets)
      {
        map.put(esd.getListenerType(),esd);
      }

      for (int i = 1; i < components.length; i++)
      {
        componentClassName = components[i].getClassName();
        EventSetDescriptor[] sets2 = findDescriptors(componentClassName);
        // The same array object as the first component's cannot narrow the map, whose keys already
        // come from it, so the pass is skipped.
        if (sets2 == sets)
        {
          continue;
        }

        HashMap<Class<?>, EventSetDescriptor> map2 =
            new HashMap<>(32);
        for (EventSetDescriptor esd : sets2)
        {
          EventSetDescriptor esd2 = map.get(esd.getListenerType());
          if (esd2 != null)
          {
            map2.put(esd.getListenerType(),esd2);
          }
        }
        map = map2;
      }

      sets = map.values().toArray(new EventSetDescriptor[map.size()]);
    }

    // copy array
    EventSetDescriptor[] sets2 = new EventSetDescriptor[sets.length];
    // Sorting a copy leaves the array returned by findDescriptors in its original order; on the
    // single-component path that array would otherwise be sorted directly.
    System.arraycopy(sets,0,sets2,0,sets.length);
    sets = sets2;

    // sort by listener type name
    Arrays.sort(sets,BY_LISTENER_TYPE);
    return sets;
  }

  private EventSetDescriptor[] findDescriptors(String componentClassName)
  {
    BeanInfoEx beanInfo =
        context.getToolkitSupport().getBeanInfoByName(componentClassName);
    EventSetDescriptor[] sets = null;
    if (beanInfo != null)
    {
      sets = beanInfo.getEventSetDescriptors();
    }
    // A missing bean info and a bean info with no event sets both yield the shared empty array.
    if (sets == null)
    {
      sets = NO_DESCRIPTORS;
    }
    return sets;
  }

  // Shows the event handler dialog and copies the entered handler,
  // pass-params flag and property name into the given event.
  public static void bindEvent(Component c, FormDesignerPanel context,
      FormComponent[] components, FormEvent tmpEvent)
  {
    // Nothing happens unless the form can be modified.
    if (context.canModify())
    {
      EventHandlerDialog eventDialog = new EventHandlerDialog(c, false);
      eventDialog.setEvent(tmpEvent);
      Class<?> listenerClass = context.getToolkitSupport().loadClass(tmpEvent.getListener());
      // The first public method whose name matches supplies the parameter types, and later
      // overloads are ignored; if the listener class does not load, the signature is not updated.
      for (Method m : (listenerClass != null) ? listenerClass.getMethods() : new Method[0])
      {
        if (m.getName().equals(tmpEvent.getListenerMethod()))
        {
          eventDialog.updateMethodSignature(m.getParameterTypes());
          break;
        }
      }
      eventDialog.updatePropertyChoices(context,components);
      eventDialog.updateHandlers(context);

      // Only a result of 0 applies the dialog, and the event's listener and listener method stay
      // as they were.
      if (eventDialog.showAndGetResult() == 0)
      {
        FormEvent currentEvent = eventDialog.createFormEvent();
        tmpEvent.setHandler(currentEvent.getHandler());
        tmpEvent.setPassParams(currentEvent.getPassParams());
        tmpEvent.setPropertyName(currentEvent.getPropertyName());
      }
    }
  }
}
