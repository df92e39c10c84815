package com.jaldarix.progress;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
        public static final int Bottom_Color=0x7f010086;
        public static final int Inner_Color=0x7f010085;
        public static final int Inside_Interval=0x7f010084;
        public static final int Paint_Color=0x7f010083;
        public static final int Paint_Width=0x7f010082;
        public static final int fill=0x7f010081;
        public static final int max=0x7f010080;
        public static final int maxProgress=0x7f01008c;
        public static final int roundColor=0x7f010087;
        public static final int roundProgressColor=0x7f010088;
        public static final int roundWidth=0x7f010089;
        public static final int style=0x7f01008e;
        public static final int textColor=0x7f01008a;
        public static final int textIsDisplayable=0x7f01008d;
        public static final int textSize=0x7f01008b;
    }
    public static final class drawable {
        public static final int background1=0x7f020059;
        public static final int background2=0x7f02005a;
        public static final int background3=0x7f02005b;
        public static final int ic_launcher=0x7f0200d6;
        public static final int shape_drawable_progress=0x7f020185;
        public static final int ui_personal_correct_1=0x7f02019f;
    }
    public static final class id {
        public static final int FILL=0x7f0c001a;
        public static final int STROKE=0x7f0c001b;
        public static final int buttonAddMainPro=0x7f0c0090;
        public static final int buttonAddSubPro=0x7f0c0091;
        public static final int buttonImage=0x7f0c0092;
        public static final int buttonStart=0x7f0c0098;
        public static final int buttonStop=0x7f0c009a;
        public static final int linearLayout1=0x7f0c008f;
        public static final int linearLayout2=0x7f0c0093;
        public static final int linearLayout3=0x7f0c0097;
        public static final int roundBar1=0x7f0c0094;
        public static final int roundBar2=0x7f0c0095;
        public static final int roundBar3=0x7f0c0096;
        public static final int roundBar4=0x7f0c0099;
    }
    public static final class layout {
        public static final int circle_main=0x7f03002b;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int hello=0x7f0600b3;
    }
    public static final class styleable {
        /**  declare custom attributes 
         <p>Includes the following attributes:</p>
         <table>
          <colgroup align="left" />
          <colgroup align="left" />
          <tr><th>Attribute</th><th>Description</th></tr>
          <tr><td><code>{@link #CircleProgressBar_Bottom_Color com.jaldarix.progress:Bottom_Color}</code></td><td> 内环的颜色 </td></tr>
          <tr><td><code>{@link #CircleProgressBar_Inner_Color com.jaldarix.progress:Inner_Color}</code></td><td> 外环的颜色 </td></tr>
          <tr><td><code>{@link #CircleProgressBar_Inside_Interval com.jaldarix.progress:Inside_Interval}</code></td><td> 内环与外环间的距离 </td></tr>
          <tr><td><code>{@link #CircleProgressBar_Paint_Color com.jaldarix.progress:Paint_Color}</code></td><td> 内环进度的颜色 </td></tr>
          <tr><td><code>{@link #CircleProgressBar_Paint_Width com.jaldarix.progress:Paint_Width}</code></td><td> 圆环的宽度 </td></tr>
          <tr><td><code>{@link #CircleProgressBar_fill com.jaldarix.progress:fill}</code></td><td> 设置是否填充 </td></tr>
          <tr><td><code>{@link #CircleProgressBar_max com.jaldarix.progress:max}</code></td><td> 最大进度 </td></tr>
          <tr><td><code>{@link #RoundProgressBar_maxProgress com.jaldarix.progress:maxProgress}</code></td><td> 最大进度 </td></tr>
          <tr><td><code>{@link #RoundProgressBar_roundColor com.jaldarix.progress:roundColor}</code></td><td> 圆环的颜色 </td></tr>
          <tr><td><code>{@link #RoundProgressBar_roundProgressColor com.jaldarix.progress:roundProgressColor}</code></td><td> 圆环进度的颜色 </td></tr>
          <tr><td><code>{@link #RoundProgressBar_roundWidth com.jaldarix.progress:roundWidth}</code></td><td> 圆环的宽度 </td></tr>
          <tr><td><code>{@link #RoundProgressBar_style com.jaldarix.progress:style}</code></td><td> </td></tr>
          <tr><td><code>{@link #RoundProgressBar_textColor com.jaldarix.progress:textColor}</code></td><td> 中间的进度百分比的字符串的颜色 </td></tr>
          <tr><td><code>{@link #RoundProgressBar_textIsDisplayable com.jaldarix.progress:textIsDisplayable}</code></td><td> 是否显示中间的进度 </td></tr>
          <tr><td><code>{@link #RoundProgressBar_textSize com.jaldarix.progress:textSize}</code></td><td> 中间进度百分比的字符串的字体 </td></tr>
         </table>
         @see #CircleProgressBar
         @see #RoundProgressBar
         @attr ref com.jaldarix.progress.R.styleable#CircleProgressBar_Bottom_Color
         @attr ref com.jaldarix.progress.R.styleable#CircleProgressBar_Inner_Color
         @attr ref com.jaldarix.progress.R.styleable#CircleProgressBar_Inside_Interval
         @attr ref com.jaldarix.progress.R.styleable#CircleProgressBar_Paint_Color
         @attr ref com.jaldarix.progress.R.styleable#CircleProgressBar_Paint_Width
         @attr ref com.jaldarix.progress.R.styleable#CircleProgressBar_fill
         @attr ref com.jaldarix.progress.R.styleable#CircleProgressBar_max
         @attr ref com.jaldarix.progress.R.styleable#RoundProgressBar_maxProgress
         @attr ref com.jaldarix.progress.R.styleable#RoundProgressBar_roundColor
         @attr ref com.jaldarix.progress.R.styleable#RoundProgressBar_roundProgressColor
         @attr ref com.jaldarix.progress.R.styleable#RoundProgressBar_roundWidth
         @attr ref com.jaldarix.progress.R.styleable#RoundProgressBar_style
         @attr ref com.jaldarix.progress.R.styleable#RoundProgressBar_textColor
         @attr ref com.jaldarix.progress.R.styleable#RoundProgressBar_textIsDisplayable
         @attr ref com.jaldarix.progress.R.styleable#RoundProgressBar_textSize
        */
        public static final int[] CircleProgressBar = {
            0x7f010080, 0x7f010081, 0x7f010082, 0x7f010083,
            0x7f010084, 0x7f010085, 0x7f010086
        };
        /** Attributes that can be used with a RoundProgressBar. */
        public static final int[] RoundProgressBar = {
            0x7f010087, 0x7f010088, 0x7f010089, 0x7f01008a,
            0x7f01008b, 0x7f01008c, 0x7f01008d, 0x7f01008e
        };
        /**
          <p>属性描述&lt;br&gt;
          内环的颜色
          <p>This symbol must be an integer value (such as "<code>100</code>").
          
          <p>This may also be a reference to a resource (in the form
          "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
          theme attribute (in the form
          "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
          containing a value of this type.
          @attr name com.jaldarix.progress:Bottom_Color
        */
        public static final int CircleProgressBar_Bottom_Color = 6;
        /**
          <p>属性描述&lt;br&gt;
          外环的颜色
          <p>This symbol must be an integer value (such as "<code>100</code>").
          
          <p>This may also be a reference to a resource (in the form
          "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
          theme attribute (in the form
          "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
          containing a value of this type.
          @attr name com.jaldarix.progress:Inner_Color
        */
        public static final int CircleProgressBar_Inner_Color = 5;
        /**
          <p>属性描述&lt;br&gt;
          内环与外环间的距离
          <p>This symbol must be an integer value (such as "<code>100</code>").
          
          <p>This may also be a reference to a resource (in the form
          "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
          theme attribute (in the form
          "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
          containing a value of this type.
          @attr name com.jaldarix.progress:Inside_Interval
        */
        public static final int CircleProgressBar_Inside_Interval = 4;
        /**
          <p>属性描述&lt;br&gt;
          圆环进度的颜色
          <p>This symbol must be an integer value (such as "<code>100</code>").
          
          <p>This may also be a reference to a resource (in the form
          "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
          theme attribute (in the form
          "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
          containing a value of this type.
          @attr name com.jaldarix.progress:Paint_Color
        */
        public static final int CircleProgressBar_Paint_Color = 3;
        /**
          <p>属性描述&lt;br&gt;
          圆环的宽度
          <p>This symbol must be a floating point value, such as "<code>1.2</code>".
          
          <p>This may also be a reference to a resource (in the form
          "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
          theme attribute (in the form
          "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
          containing a value of this type.
          @attr name com.jaldarix.progress:Paint_Width
        */
        public static final int CircleProgressBar_Paint_Width = 2;
        /**
          <p>属性描述&lt;br&gt;
          设置是否填充
          <p>This symbol must be a boolean value, where 1 means "true" and 0 means "false". String values of "true" and "false" are also supported.
          
          <p>This may also be a reference to a resource (in the form
          "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
          theme attribute (in the form
          "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
          containing a value of this type.
          @attr name com.jaldarix.progress:fill
        */
        public static final int CircleProgressBar_fill = 1;
        /**
          <p>属性描述&lt;br&gt;
          最大进度
          <p>This symbol must be an integer value (such as "<code>100</code>").
          
          <p>This may also be a reference to a resource (in the form
          "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
          theme attribute (in the form
          "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
          containing a value of this type.
          @attr name com.jaldarix.progress:max
        */
        public static final int CircleProgressBar_max = 0;
        /**
          <p>属性描述&lt;br&gt;
          最大进度
          <p>This symbol must be an integer value (such as "<code>100</code>").
          
          <p>This may also be a reference to a resource (in the form
          "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
          theme attribute (in the form
          "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
          containing a value of this type.
          @attr name com.jaldarix.progress:maxProgress
        */
        public static final int RoundProgressBar_maxProgress = 5;
        /**
          <p>属性描述&lt;br&gt;
          圆环的颜色
          <p>This symbol must be an integer value (such as "<code>100</code>").
          
          <p>This may also be a reference to a resource (in the form
          "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
          theme attribute (in the form
          "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
          containing a value of this type.
          @attr name com.jaldarix.progress:roundColor
        */
        public static final int RoundProgressBar_roundColor = 0;
        /**
          <p>属性描述&lt;br&gt;
          圆环进度的颜色
          <p>This symbol must be an integer value (such as "<code>100</code>").
          
          <p>This may also be a reference to a resource (in the form
          "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
          theme attribute (in the form
          "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
          containing a value of this type.
          @attr name com.jaldarix.progress:roundProgressColor
        */
        public static final int RoundProgressBar_roundProgressColor = 1;
        /**
          <p>属性描述&lt;br&gt;
          圆环的宽度
          <p>This symbol must be a floating point value, such as "<code>1.2</code>".
          
          <p>This may also be a reference to a resource (in the form
          "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
          theme attribute (in the form
          "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
          containing a value of this type.
          @attr name com.jaldarix.progress:roundWidth
        */
        public static final int RoundProgressBar_roundWidth = 2;
        /**
          <p>属性描述&lt;br&gt;
          &lt;br&gt;
          圆环的样式
          <p>This symbol must be one of the following constant values.
          <table>
          <colgroup align="left" />
          <colgroup align="left" />
          <colgroup align="left" />
          <tr><th>Constant</th><th>Value</th><th>Description</th></tr>
          <tr><td><td><code>STROKE</code></td><td>0</td><td></td></tr>
          <tr><td><td><code>FILL</code></td><td>1</td><td></td></tr>
          </table>
          
          <p>This may also be a reference to a resource (in the form
          "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
          theme attribute (in the form
          "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
          containing a value of this type.
          @attr name com.jaldarix.progress:style
        */
        public static final int RoundProgressBar_style = 7;
        /**
          <p>属性描述&lt;br&gt;
          中间的进度百分比的字符串的颜色
          <p>This symbol must be an integer value (such as "<code>100</code>").
          
          <p>This may also be a reference to a resource (in the form
          "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
          theme attribute (in the form
          "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
          containing a value of this type.
          @attr name com.jaldarix.progress:textColor
        */
        public static final int RoundProgressBar_textColor = 3;
        /**
          <p>属性描述&lt;br&gt;
          是否显示中间的进度
          <p>This symbol must be a boolean value, where 1 means "true" and 0 means "false". String values of "true" and "false" are also supported.
          
          <p>This may also be a reference to a resource (in the form
          "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
          theme attribute (in the form
          "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
          containing a value of this type.
          @attr name com.jaldarix.progress:textIsDisplayable
        */
        public static final int RoundProgressBar_textIsDisplayable = 6;
        /**
          <p>属性描述&lt;br&gt;
          中间进度百分比的字符串的字体
          <p>This symbol must be a floating point value, such as "<code>1.2</code>".
          
          <p>This may also be a reference to a resource (in the form
          "<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
          theme attribute (in the form
          "<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
          containing a value of this type.
          @attr name com.jaldarix.progress:textSize
        */
        public static final int RoundProgressBar_textSize = 4;
    };
}
