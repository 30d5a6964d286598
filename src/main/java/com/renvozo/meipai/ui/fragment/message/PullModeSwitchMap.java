package com.renvozo.meipai.ui.fragment.message;
