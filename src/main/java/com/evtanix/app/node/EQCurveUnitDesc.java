package com.evtanix.app.node;

import com.evtanix.util.HexinUtils;

import java.util.HashMap;

import unnamed.AppInstance;
import unnamed.ConfigManager;
import unnamed.ObjectList;

public class EQCurveUnitDesc extends EQContentBase {

	public static class UnitDescriptor {
		
		public static final int MODE_NONE = 0;
		
		public static final int KIND_MASK = 0xF;
		
		public static final int KIND_NONE = 0x0;
		
		public static final int KIND_ONE = 0x1;
		
		public static final int KIND_TWO = 0x2;
		
		public static final int KIND_THREE = 0x3;

		public static final int KIND_FOUR = 0x4;

        public static final int KIND_FIVE = 0x5;

        public static final int FLAG_SELECTABLE = 0x10;
		
		public static final int FLAG_BOLD = 0x20;
		
		public static final int FLAG_FILLED = 0x40;
		
		public static final int FLAG_CENTERED = 0x80;
		
		public static final int FLAG_FIXED = 0x100;
		
		public static final int FLAG_INVERTED = 0x200;
		
		public static final int FLAG_DASHED = 0x400;

		public static final int FLAG_PINNED = 0x800;

        public static final int FLAG_DEFERRED = 0x1000;

		public static final int FLAG_SHADED = 0x2000;
		
		public static final int FLAG_STACKED = 0x4000;
		
		public static final int FLAG_SMOOTH = 0x8000;
		
		public static final int FLAG_ROUNDED = 0x10000;
		
		public static final int FLAG_OUTLINED = 0x20000;
		
		public static final int FLAG_CLIPPED = 0x40000;
		
		public static final int FLAG_ANCHORED = 0x80000;
		
		public static final int FLAG_LOCKED = 0x100000;

		public static final int FLAG_REVERSED = 0x200000;
		
		public static final int FLAG_MASK = 0x8FFFF;
		
		public static final int FLAG_HIGH_MASK = 0x0FFFFFF0;
		
		public String label;
		
		public int	lineType;
		
		public int width;
		
		public int level;
		
		public int style;

        public int[] values;
        
        public int[] colors;
        
        public int flags;
        
        public int[] auxValues;
        
        public int[] markers;
        
        public int spacing;
        
        public int[] mapValues; 
        
        public int color;
        
        public int order;
        
        public int[] getColorsArray(){
        	return this.colors;
        }
        
        public int[] getValuesArray(){
        	return this.values;
        }
        
        public int[] getAuxValuesArray(){
        	return this.auxValues;
        }
        
        public int[] getMarkersArray(){
        	return this.markers;
        }
        
        public int getStyle(){
        	return this.style;
        }
        
        public int getLevel(){
        	return this.level;
        }
        
        public int getWidth(){
        	return this.width;
        }
        
        public int getLineType(){
        	return this.lineType;
        }
        
        public String getLabel(){
        	return this.label;
        }
        
        public int getFlags(){
        	return this.flags;
        }

        public int getColorAt(int i){
        	if(colors!=null && i>=0 && i<colors.length)
        		return colors[i];
			return Integer.MIN_VALUE;
        }

        public int getOrder(){
        	return this.order;
        }
        
        public int getColor(){
        	return this.color;
        }
        
        public int[] getMapValues(){
        	return this.mapValues;
        }
        
        public boolean isLocked(){
        	return (flags & FLAG_LOCKED) == FLAG_LOCKED;
        }
        
        public int getSpacing(){
        	return this.spacing;
        }
        
        public boolean isBold(){
        	return (flags & FLAG_BOLD) == FLAG_BOLD;
        }
        
        public boolean isAnchored(){
        	return (flags & FLAG_ANCHORED) == FLAG_ANCHORED;
        }
        
        public boolean isShaded(){
        	return (flags & FLAG_SHADED) == FLAG_SHADED;
        }
        
        public boolean isSelectable(){
        	return (flags & FLAG_SELECTABLE) == FLAG_SELECTABLE;
        }
        
        public boolean isInverted(){
        	return (flags & FLAG_INVERTED) == FLAG_INVERTED;
        }
        
        public boolean isKindTwo(){
        	return (flags & 0xF) == KIND_TWO;
        }

        public boolean isKindThree(){
        	return (flags & 0xF) == KIND_THREE;
        }

        public boolean isKindFive(){
            return (flags & 0xF) == KIND_FIVE;
        }

        public boolean isDeferred(){
			return (flags & FLAG_DEFERRED) == FLAG_DEFERRED;
		}
        
        public boolean isCentered(){
        	return (flags & FLAG_CENTERED) == FLAG_CENTERED;
        }
        
        public boolean isFixed(){
        	return (flags & FLAG_FIXED) == FLAG_FIXED;
        }
        
        public boolean isClipped(){
        	return (flags & FLAG_CLIPPED) == FLAG_CLIPPED;
        }
        
        
        public boolean isOutlined(){
        	return (flags & FLAG_OUTLINED) == FLAG_OUTLINED;
        }
        
        public boolean isRounded(){
        	return (flags & FLAG_ROUNDED) == FLAG_ROUNDED;
        }
        
        public boolean isSmooth(){
        	return (flags & FLAG_SMOOTH) == FLAG_SMOOTH;
        }
        
        public boolean isStacked(){
        	return (flags & FLAG_STACKED) == FLAG_STACKED;
        }
        
        public boolean isNotDashed(){
        	return !hasFlags(FLAG_DASHED);
        }

		public boolean isPinned(){
			return (flags & FLAG_PINNED) == FLAG_PINNED;
		}

		public boolean isReversed(){
			return (flags & FLAG_REVERSED) == FLAG_REVERSED;
		}
        
        public boolean isNotFilled(){
        	return !hasFlags(FLAG_FILLED);
        }
		
        private boolean hasFlags(int flag) {
            return (flag & flags) == flag;
        }
		
		public static int[] setMapValues(UnitDescriptor u, int[] t){
        	return u.mapValues = t;
        }
        
        public static int[] setAuxValues(UnitDescriptor u, int[] t){
        	return u.auxValues = t;
        }
        
        public static int setLevel(UnitDescriptor u, int t){
        	return u.level = t;
        }
        
        public static int setStyle(UnitDescriptor u, int t){
        	return u.style = t;
        }
        
        public static int setSpacing(UnitDescriptor u, int t){
        	return u.spacing = t;
        }
        
        public static int[] setColors(UnitDescriptor u, int[] t){
        	return u.colors = t;
        }
        
        public static int[] setValues(UnitDescriptor u, int[] t){
        	return u.values = t;
        }
        
        public static int[] setMarkers(UnitDescriptor u, int[] t){
        	return u.markers = t;
        }
        
        public static int setFlags(UnitDescriptor u, int t){
        	return u.flags = t;
        }
        
        public static int setWidth(UnitDescriptor u, int t){
        	return u.width = t;
        }
        
        public static String setLabel(UnitDescriptor u, String t){
        	return u.label = t;
        }
        
        public static int setLineType(UnitDescriptor u, int t){
        	return u.lineType = t;
        }
        
        public static int setOrder(UnitDescriptor u, int t){
        	return u.order = t;
        }
        
        public static int setColor(UnitDescriptor u, int t){
        	return u.color = t;
        }
        
        public static int[] getColors(UnitDescriptor u){
        	return u.colors;
        }
        
        public static int[] getValues(UnitDescriptor u){
        	return u.values;
        }

        public static int[] getMarkers(UnitDescriptor u){
        	return u.markers;
        }

        public static int[] getMapValues(UnitDescriptor u){
        	return u.mapValues;
        }

        public static int[] getAuxValues(UnitDescriptor u){
        	return u.auxValues;
        }
	}
	
	public ObjectList dataList;
	
	public int count;
	
	public int textColor;
	
	public EQCurveUnitDesc(int type){
		super(type);
	}
	
	@Override
	public int getDataCount(){
		return count;
	}
	
	public UnitDescriptor getLineDesc(int index) {
		if (index < 0 || index >= count)
			return null;
		return (UnitDescriptor) dataList.get(index);
	}
	
	public int getTextColor(){
		return textColor;
	}
	
	public void setData(String data, HashMap<String, String> hashMap) {
		super.setData(data);
		if (data == null || data.length() == 0)
			return;
		ConfigManager configManager = AppInstance.getInstance().getConfigManager();
		if(configManager == null)
			return;
		String tupleSeparator = configManager.getValue("100");
		String lineSeparator = configManager.getValue("101");
		String ArraySeparator = configManager.getValue("102");
		if (tupleSeparator == null || lineSeparator == null || ArraySeparator == null)
			return;
		String[] elements = HexinUtils.split(data, tupleSeparator);
		if (elements == null || elements.length == 0)
			return;
		if (dataList == null)
			dataList = new ObjectList();
		else
			dataList.clear();
		for (int i = 0; i < elements.length; i++)
			addContentStruct(elements[i],lineSeparator, ArraySeparator,hashMap);
		count = dataList == null ? 0 : dataList.size();
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	private void addContentStruct(String data, String tupleSeparator,String Subseparator, HashMap<String, String> hashMap) {
		if (data == null || data.length() == 0)
			return;
		String[] elements = HexinUtils.split(data, tupleSeparator);
		if(elements.length > 13){
			//如果map不为null且不为空
			if(hashMap != null && hashMap.size() != 0){
				//如果map中包含key为NONE,则不添加本条数据
				if(hashMap.containsKey("NONE")){
					return;
				}
			}
			String time = elements[13];
			if (hashMap != null && hashMap.size() != 0) {
				if (time.indexOf(Subseparator) < 0) {
					if (hashMap.get(time) == null) {
						return;
					}
				} else {
					String[] times = time.split(Subseparator);
					boolean flag = true;
					for (int j = 0; j < times.length; j++) {
						if (hashMap.get(times[j]) == null) {
							flag = false;
							break;
						}
					}
					if (!flag) {
						return;
					}
				}
			}
		}
		if (elements == null || elements.length <= 0)
			return;
		UnitDescriptor descriptor = new UnitDescriptor();
		String colorElements = elements[0];
		if (colorElements.length() == 0) {
			UnitDescriptor.setColors(descriptor,new int[] {});
		} else {
			String[] colors = HexinUtils.split(colorElements,Subseparator);
			int length = colors != null ? colors.length : 0; 
			UnitDescriptor.setColors(descriptor,new int[length]);
			for (int i = 0; i < length; i++) {
				if (colors[i].indexOf("[") > 0) {
					String[] cs = HexinUtils.split(colors[i], "[");
					UnitDescriptor.getColors(descriptor)[i] = Integer.parseInt(cs[0],16) | 0xFF000000;
					UnitDescriptor.setOrder(descriptor,Integer.parseInt(HexinUtils.replaceFirst(cs[1],"]",""), 16)| 0xFF000000);
				} else {
					UnitDescriptor.getColors(descriptor)[i] = Integer.parseInt(colors[i], 16)| 0xFF000000;
				}
			}
		}
		if (elements.length > 1) {
			colorElements = elements[1];
			if (colorElements.indexOf(Subseparator) < 0) {
				UnitDescriptor.setValues(descriptor,new int[] { Integer.parseInt(colorElements) });
			} else {
				String[] colors = HexinUtils.split(colorElements, Subseparator);
				int length = colors != null ? colors.length : 0;
				UnitDescriptor.setValues(descriptor,new int[length]);
				for (int i = 0; i < length; i++)
					UnitDescriptor.getValues(descriptor)[i] = Integer.parseInt(colors[i]);
			}
		}
		if (elements.length > 2) {
			colorElements = elements[2];
			UnitDescriptor.setStyle(descriptor,Integer.parseInt(colorElements));
		}
		if (elements.length > 3) {
			colorElements = elements[3];
			if(elements.length > 13){
				String time = elements[13];
				if (time.indexOf(Subseparator) < 0) {
					if (isPeriod(time)) {
						//如果hashMap不为null,且hashMap不为空
						if(hashMap != null && hashMap.size() !=0){
							//且hashMap中包含对应key值
							if(hashMap.get(time) != null){
								if(time.equals("PERIOD0")){
									UnitDescriptor.setLabel(descriptor, ""+hashMap.get(time)+"");
								}else{
									UnitDescriptor.setLabel(descriptor, ""+hashMap.get(time)+"");
								}
							}
						}
					}else{
						if (colorElements != null && !"".equals(colorElements.trim())) {
							UnitDescriptor.setLabel(descriptor, colorElements);
						}
					}
				}else{
					if (colorElements != null && !"".equals(colorElements.trim())) {
						UnitDescriptor.setLabel(descriptor, colorElements);
					}
				}
			}else{
				if (colorElements != null && !"".equals(colorElements.trim())) {
					UnitDescriptor.setLabel(descriptor, colorElements);
				}
			}
		}
		if (elements.length > 4) {
			colorElements = elements[4];
			UnitDescriptor.setLineType(descriptor,Integer.parseInt(colorElements));
		}
		if (elements.length > 5) {
			colorElements = elements[5];
			UnitDescriptor.setWidth(descriptor,Integer.parseInt(colorElements));
		}
		if (elements.length > 6) {
			colorElements = elements[6];
			UnitDescriptor.setFlags(descriptor,Integer.parseInt(colorElements, 16));
		}
		if (elements.length > 7) {
			colorElements = elements[7];
			UnitDescriptor.setLevel(descriptor,Integer.parseInt(colorElements));
		}
		if (elements.length > 8) {
			colorElements = elements[8];
			if (colorElements.indexOf(Subseparator) < 0) {
				UnitDescriptor.setMarkers(descriptor,new int[] { Integer.parseInt(colorElements) });
			} else {
				String[] colors = HexinUtils.split(colorElements, Subseparator);
				int length = colors != null ? colors.length : 0;
				UnitDescriptor.setMarkers(descriptor,new int[length]);
				for (int i = 0; i < length; i++) {
					UnitDescriptor.getMarkers(descriptor)[i] = Integer.parseInt(colors[i]);
				}
			}
		}
		if (elements.length > 9) {
			colorElements = elements[9];
			if (colorElements.indexOf(Subseparator) < 0) {
				UnitDescriptor.setAuxValues(descriptor,new int[] { Integer.parseInt(colorElements) });
			} else {
				String[] colors = HexinUtils.split(colorElements, Subseparator);
				int length = colors != null ? colors.length : 0;
				UnitDescriptor.setAuxValues(descriptor,new int[length]);
				for (int i = 0; i < length; i++)
					UnitDescriptor.getAuxValues(descriptor)[i] = Integer.parseInt(colors[i]);
			}
		}
		if (elements.length > 10) {
			colorElements = elements[10];
			UnitDescriptor.setSpacing(descriptor,Integer.parseInt(colorElements));
		}
		
		if (elements.length > 11) {
			colorElements = elements[11];
			if (colorElements != null && !"".equals(colorElements.trim())) {
				UnitDescriptor.setColor(descriptor,Integer.parseInt(colorElements, 16)
						| 0xFF000000);
			}
		}
		if (elements.length > 12) {
			colorElements = elements[12];
			if (colorElements != null && !"".equals(colorElements.trim())) {
				if (colorElements.indexOf(Subseparator) < 0) {
					if (hashMap != null && hashMap.size() != 0) {
						if (elements.length > 13) {
							try {
								int value = Integer.parseInt(hashMap.get(elements[13]));
								UnitDescriptor.setMapValues(descriptor,new int[] {	value	});
							} catch (NumberFormatException ex) {
								ex.printStackTrace();
								UnitDescriptor.setMapValues(descriptor,new int[] {0});
							} catch (Exception e) {
								e.printStackTrace();
								UnitDescriptor.setMapValues(descriptor,new int[] {0});
							}
						} 
					}else {
						int value = 0;
						try{
							value = Integer.parseInt(colorElements);
						}catch(NumberFormatException ex){
							ex.printStackTrace();
						}catch(Exception e){
							e.printStackTrace();
						}
						UnitDescriptor.setMapValues(descriptor,new int[] { value });
					}					
				
				} else {
					String[] colors = HexinUtils.split(colorElements, Subseparator);
					int length = colors != null ? colors.length : 0;
					UnitDescriptor.setMapValues(descriptor,new int[length]);
					if (hashMap != null && hashMap.size() != 0 && elements.length > 13) {
						String time = elements[13];
						if (time.indexOf(Subseparator) >= 0) {
							String[] times = HexinUtils.split(time, Subseparator);
							for (int j = 0; j < times.length; j++) {
								int value = 0;
								try {
									value = Integer.parseInt(hashMap
											.get(times[j]));
								} catch (NumberFormatException ex) {
									ex.printStackTrace();
								} catch (Exception e) {
									e.printStackTrace();
								}
								UnitDescriptor.getMapValues(descriptor)[j] = value;
							}
						}
					} else {
						for (int i = 0; i < length; i++) {
							int value = 0;
							try{
								value = Integer.parseInt(colors[i]);
							}catch(NumberFormatException ex){
								ex.printStackTrace();
							}catch(Exception e){
								e.printStackTrace();
							}
							UnitDescriptor.getMapValues(descriptor)[i] = value;
						}
					}
						
				}
			}
		}
		dataList.add(descriptor);
	}
	
	private boolean isPeriod(String period) {
		if (period.equals("PERIOD0")
				|| period.equals("PERIOD1")
				|| period.equals("PERIOD2")
				|| period.equals("PERIOD3")
				|| period.equals("PERIOD4")
				|| period.equals("PERIOD5")) {
			return true;
		}
		return false;
	}
}
